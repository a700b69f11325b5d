package uz.turontelecom.garratix.core.client.models.videoList

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as c_2
/**
 * data is non-null, so a Data object must be given even beside status, code and message.
 */
@Keep
data class MovieListResponse(
    @c_2("code")
    var code: Int,
    @c_2("data")
    var data: Data,
    @c_2("message")
    var message: String,
    @c_2("status")
    var status: Boolean
)
