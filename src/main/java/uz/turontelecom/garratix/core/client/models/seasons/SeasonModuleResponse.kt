/*
 * Gson-mapped response envelope carrying a status flag, code and message alongside a list of
 * DataModule id and title entries.
 */
package uz.turontelecom.garratix.core.client.models.seasons

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class SeasonModuleResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val `data`: List<DataModule>,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Boolean
)
