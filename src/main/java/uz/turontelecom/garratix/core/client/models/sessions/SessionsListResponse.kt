/*
 * Envelope for the session list reply, holding status, code and message beside the SessionData
 * entries that Gson reads from the data key.
 */
package uz.turontelecom.garratix.core.client.models.sessions

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SessionsListResponse(

    @SerializedName("status")
    var status: Boolean,

    @SerializedName("code")
    var code: Int,

    @SerializedName("message")
    var message: String,

    @SerializedName("data")
    var data: List<SessionData>
) {
}
