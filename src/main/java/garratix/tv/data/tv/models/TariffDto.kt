/*
 * Holds one purchasable tariff as a data class and exposes it as a list item whose unique id is
 * the tariff id as text.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep

import garratix.tv.data.rv.BaseItem

@Keep
data class TariffDto(
    val days: Int,
    val daysStr: String,
    val id: Int,
    val price: String,
    val priceStr: String
) : BaseItem {
    override val uniqueId: String = id.toString()
}
