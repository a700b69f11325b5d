package uz.turontelecom.garratix.core.client.models.feedback

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
/**
 * No isSuccessful helper, so callers must check code or status themselves.
 */
@Keep
data class FeedBackResponse(
    @c_2("status")
    val status: Boolean,
    @c_2("code")
    val code: Int,
    @c_2("message")
    val message: String,
    @c_2("data")
    val data: Data,
)
