/*
 * Holds the add-device-by-code payload: a nullable token and a session list that can arrive under
 * either of two JSON keys.
 */
package uz.turontelecom.garratix.core.client.models.add_device

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

import uz.turontelecom.garratix.core.client.models.sessions.SessionData

/**
 * When both keys are present, session_list wins; sessionList returns null only when neither key
 * was sent.
 */
data class AddDeviceByCodeData(
    @SerializedName("garratix_token")
    val token: String?,

    @SerializedName("session_list")
    private val sessionList1: ArrayList<SessionData>?,

    @SerializedName("sessionList")
    private val sessionList2: ArrayList<SessionData>?
) {
    // The server sends the list under either key
    val sessionList get() = sessionList1 ?: sessionList2
}
