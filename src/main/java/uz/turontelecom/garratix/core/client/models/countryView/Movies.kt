package uz.turontelecom.garratix.core.client.models.countryView

import androidx.annotation.Keep
import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2
import uz.turontelecom.garratix.core.client.models.videoList.Movie

/**
 * One page of a paged list: movies holds the entries for currentPage, and lastPage is the final
 * page.
 */
@Keep
data class Movies(
    @c_2("current_page")
    var currentPage: Int,

    @c_2("per_page")
    var perPage: Int,

    @c_2("last_page")
    var lastPage: Int,

    @c_2("from")
    var from: Int,

    @c_2("to")
    var to: Int,

    @c_2("total")
    var total: Int,

    @c_2("movie_list")
    var movies: ArrayList<Movie>
) : Serializable
