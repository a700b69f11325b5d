/*
 * Gson maps the JSON keys "key" and "code" onto these two nullable fields.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
@Keep
data class QrCode(
    @SerializedName("key")
    val qrCode: String?,
    @SerializedName("code")
    val code: String?
)
