package uz.turontelecom.garratix.core.client.models.videoList

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as c_2
/**
 * Kept from shrinking. No paging field is nullable, so each one must be supplied to construct it.
 */
@Keep

data class Data(
    @c_2("current_page")
    var currentPage: Int,
    @c_2("from")
    var from: Int,
    @c_2("last_page")
    var lastPage: Int,
    @c_2("movie_list")
    var movieList: List<Movie>,
    @c_2("per_page")
    var perPage: Int,
    @c_2("to")
    var to: Int,
    @c_2("total")
    var total: Int
)
