/*
 * Card creation request body that Gson serialises under the keys card_number and card_exp.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CreateCardRequest (
    @SerializedName("card_number")
    val cardNumber: Long,
    @SerializedName("card_exp")
    val expirationDate: Int
)
