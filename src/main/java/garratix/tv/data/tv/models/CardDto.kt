package garratix.tv.data.tv.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
/**
 * Not a BaseItem, so it has no uniqueId to match items by.
 */
@Keep
data class CardDto(
    val id: Int,
    @c_2("card_number")
    val cardNumber: String,
    @c_2("card_exp")
    val cardExp: String,
    @c_2("owner_name")
    val ownerName: String,
    @c_2("card_name")
    val cardName: String
)
