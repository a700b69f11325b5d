/*
 * Wraps a Data page of movies in a reply with a code, a message and a status flag, all mapped from
 * JSON by Gson.
 */
package uz.turontelecom.garratix.core.client.models.videoList

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
@Keep
data class MovieListResponse(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var data: Data,
    @SerializedName("message")
    var message: String,
    @SerializedName("status")
    var status: Boolean
)
