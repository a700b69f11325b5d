/*
 * One page of feedback comments: currentPage of lastPage, perPage items, the from–to range within
 * total, and the comments themselves, each keyed by its snake_case JSON name.
 */
package uz.turontelecom.garratix.core.client.models.feedback

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class Data(
    @SerializedName("current_page")
    val currentPage: Int,
    @SerializedName("per_page")
    val perPage: Int,
    @SerializedName("last_page")
    val lastPage: Int,
    @SerializedName("from")
    val from: Int,
    @SerializedName("to")
    val to: Int,
    @SerializedName("total")
    val total: Int,
    @SerializedName("comments")
    val comments: ArrayList<Comment>

)
