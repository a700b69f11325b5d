/*
 * Gson-mapped response envelope with status, code and message, whose data payload is an ArrayList
 * of File1 items taken from the movieCardResponse models package.
 */
package uz.turontelecom.garratix.core.client.models.seasons.seasonData

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1

@Keep
data class SeasonDataResponse(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: ArrayList<File1>
)
