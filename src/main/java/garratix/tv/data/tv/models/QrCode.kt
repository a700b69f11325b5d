package garratix.tv.data.tv.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as c_2
/**
 * Both values are nullable, so either may be absent.
 */
@Keep
data class QrCode(
    @c_2("key")
    val qrCode: String?,
    @c_2("code")
    val code: String?
)
