/*
 * Card creation response; the JSON msg field is read into phone.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CreateCardResponseData (
    @SerializedName("msg")
    val phone: String
)
