/*
 * Holds one page of movies with the paging fields the server sends: current and last page, page
 * size, from, to and total.
 */
package uz.turontelecom.garratix.core.client.models.videoList

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
@Keep

data class Data(
    @SerializedName("current_page")
    var currentPage: Int,
    @SerializedName("from")
    var from: Int,
    @SerializedName("last_page")
    var lastPage: Int,
    @SerializedName("movie_list")
    var movieList: List<Movie>,
    @SerializedName("per_page")
    var perPage: Int,
    @SerializedName("to")
    var to: Int,
    @SerializedName("total")
    var total: Int
)
