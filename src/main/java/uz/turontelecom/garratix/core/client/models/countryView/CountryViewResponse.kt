/*
 * Gson-mapped envelope of status, code and message around the country's Data payload.
 */
package uz.turontelecom.garratix.core.client.models.countryView

import androidx.annotation.Keep
import java.io.Serializable
import com.google.gson.annotations.SerializedName
@Keep
data class CountryViewResponse(
    @SerializedName("status")
    var status: Boolean,

    @SerializedName("code")
    var code: Int,

    @SerializedName("message")
    var message: String,

    @SerializedName("data")
    var `data`: Data

) : Serializable {
    /**
     * Only code 200 counts as success; the status flag is not consulted.
     */
    fun isSuccessful(): Boolean = code == 200

}
