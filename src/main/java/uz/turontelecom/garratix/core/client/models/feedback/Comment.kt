/*
 * One feedback comment as Gson reads it: id, text, author name, the poster's IP and a time kept as
 * a raw string.
 */
package uz.turontelecom.garratix.core.client.models.feedback

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class Comment(
    @SerializedName("id")
    val id: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("author")
    val author: String,
    @SerializedName("user_ip")
    val userIp: String,
    @SerializedName("time")
    val time: String,
)
