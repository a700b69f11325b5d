package uz.turontelecom.garratix.core.client.models.seasons

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
/**
 * The backticks around data are optional, because data is only a modifier keyword in Kotlin.
 */
@Keep
data class SeasonModuleResponse(
    @c_2("code")
    val code: Int,
    @c_2("data")
    val `data`: List<DataModule>,
    @c_2("message")
    val message: String,
    @c_2("status")
    val status: Boolean
)
