package uz.turontelecom.garratix.core.client.models.people

import androidx.annotation.Keep
import java.util.ArrayList
import com.google.gson.annotations.SerializedName as c_2
/**
 * movieList names videoList.Movie in full, since this package's own Movie would otherwise be
 * picked.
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
    var movieList: ArrayList<uz.turontelecom.garratix.core.client.models.videoList.Movie>
)
