/*
 * Gson model of a saved card that maps snake_case JSON keys such as card_number to camelCase
 * fields; it is not a list item.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class CardDto(
    val id: Int,
    @SerializedName("card_number")
    val cardNumber: String,
    @SerializedName("card_exp")
    val cardExp: String,
    @SerializedName("owner_name")
    val ownerName: String,
    @SerializedName("card_name")
    val cardName: String
)
