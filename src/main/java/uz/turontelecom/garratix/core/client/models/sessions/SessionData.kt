/*
 * Describes one login session of an abonent as it arrives in JSON. @SerializedName binds each
 * snake_case key to a property, and Serializable allows Java serialization of the object.
 */
package uz.turontelecom.garratix.core.client.models.sessions

import androidx.annotation.Keep
import java.io.Serializable
import com.google.gson.annotations.SerializedName

@Keep
data class SessionData(

    @SerializedName("id")
    var id: Int,

    @SerializedName("session_id")
    var sessionId: String,

    @SerializedName("abonent_id")
    var abonentId: Int,

    @SerializedName("ip_address")
    var ipAddress: String,

    @SerializedName("api_type")
    var apiType: String,

    @SerializedName("device_id")
    var deviceId: String,

    @SerializedName("device_brand")
    var deviceBrand: String,

    @SerializedName("device_model")
    var deviceModel: String,

    @SerializedName("device_version")
    var deviceVersion: String,

    @SerializedName("app_version")
    var appVersion: Int,

    @SerializedName("firebase_token")
    var firebaseToken: String,

    @SerializedName("login_date")
    var loginDate: String,

    @SerializedName("is_current")
    var isCurrent:Boolean
) :Serializable
