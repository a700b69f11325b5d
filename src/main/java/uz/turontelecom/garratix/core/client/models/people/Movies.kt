/*
 * Gson model of one page of a paginated movie list. Its current, per-page, last, from, to and
 * total counters travel alongside movieList.
 */
package uz.turontelecom.garratix.core.client.models.people

import androidx.annotation.Keep
import java.util.ArrayList
import com.google.gson.annotations.SerializedName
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
    var movieList: ArrayList<uz.turontelecom.garratix.core.client.models.videoList.Movie>
)
