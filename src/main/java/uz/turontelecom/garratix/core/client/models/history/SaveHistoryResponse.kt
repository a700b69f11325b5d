/*
 * Gson fills this save-history reply by its serialized keys; @Keep keeps the names through code
 * shrinking so that reflection still matches them.
 */
package uz.turontelecom.garratix.core.client.models.history

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class SaveHistoryResponse(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var data: List<Any>,
    @SerializedName("message")
    var message: String,
    @SerializedName("status")
    var status: Boolean
)
