/*
 * Gson-mapped envelope for a people response: a status flag, a numeric code, message text and a
 * single Data payload object.
 */
package uz.turontelecom.garratix.core.client.models.people

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class PeopleResponse(
    @SerializedName("status")
    var status: Boolean,
    @SerializedName("code")
    var code: Int,
    @SerializedName("message")
    var message: String,
    @SerializedName("data")
    var data: Data
)
