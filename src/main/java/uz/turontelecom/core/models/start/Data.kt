/*
 * Gson model for the data object of a start response, with nullable status and is_vpn flags.
 */
package uz.turontelecom.core.models.start

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Data(
    @SerializedName("status")
    var status: Boolean?,
    @SerializedName("is_vpn")
    var isVpn: Boolean?

)
