package uz.turontelecom.garratix.core.client.models.feedback

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
/**
 * Same page fields as countryView Movies, but this class is not Serializable.
 */
@Keep
data class Data(
    @c_2("current_page")
    val currentPage: Int,
    @c_2("per_page")
    val perPage: Int,
    @c_2("last_page")
    val lastPage: Int,
    @c_2("from")
    val from: Int,
    @c_2("to")
    val to: Int,
    @c_2("total")
    val total: Int,
    @c_2("comments")
    val comments: ArrayList<Comment>

)
