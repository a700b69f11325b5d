package uz.turontelecom.garratix.core.client.models.seasons.seasonData

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1

/**
 * Items are File1 from movieCardResponse, not the Data class in this package.
 */
@Keep
data class SeasonDataResponse(
    @c_2("status")
    val status: Boolean,
    @c_2("code")
    val code: Int,
    @c_2("message")
    val message: String,
    @c_2("data")
    val data: ArrayList<File1>
)
