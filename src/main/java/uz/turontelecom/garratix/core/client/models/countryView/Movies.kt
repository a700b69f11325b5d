/*
 * One page of a country's movie listing: page numbers, page size and item range, plus the Movie
 * items, which are read from the JSON key "movie_list" rather than from the property name.
 */
package uz.turontelecom.garratix.core.client.models.countryView

import androidx.annotation.Keep
import java.io.Serializable
import com.google.gson.annotations.SerializedName
import uz.turontelecom.garratix.core.client.models.videoList.Movie

@Keep
data class Movies(
    @SerializedName("current_page")
    var currentPage: Int,

    @SerializedName("per_page")
    var perPage: Int,

    @SerializedName("last_page")
    var lastPage: Int,

    @SerializedName("from")
    var from: Int,

    @SerializedName("to")
    var to: Int,

    @SerializedName("total")
    var total: Int,

    @SerializedName("movie_list")
    var movies: ArrayList<Movie>
) : Serializable
