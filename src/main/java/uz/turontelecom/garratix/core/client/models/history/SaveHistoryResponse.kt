package uz.turontelecom.garratix.core.client.models.history

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
/**
 * Kept through code shrinking. The data elements are typed Any, so callers must check each
 * element's runtime type.
 */
@Keep
data class SaveHistoryResponse(
    @c_2("code")
    var code: Int,
    @c_2("data")
    var data: List<Any>,
    @c_2("message")
    var message: String,
    @c_2("status")
    var status: Boolean
)
