package uz.turontelecom.garratix.core.client.models.feedback

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
/**
 * All fields are non-null; time stays a raw String and is not parsed here.
 */
@Keep
data class Comment(
    @c_2("id")
    val id: Int,
    @c_2("message")
    val message: String,
    @c_2("author")
    val author: String,
    @c_2("user_ip")
    val userIp: String,
    @c_2("time")
    val time: String,
)
