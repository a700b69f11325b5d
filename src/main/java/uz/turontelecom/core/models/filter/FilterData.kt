/*
 * Top-level filter response: a Data payload plus the status flag, numeric code and message
 * returned with it.
 */
package uz.turontelecom.core.models.filter

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class FilterData(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var data: Data,
    @SerializedName("message")
    var message: String,
    @SerializedName("status")
    var status: Boolean
) : Serializable
