/*
 * Subscription offer shown as a list item keyed by its id. isPremium and subscription are mutable
 * and default to false and null, so they can be set after construction.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep

import garratix.tv.data.rv.BaseItem

@Keep
data class SubscriptionDto(
    val description: String,
    val id: Int,
    val includesChannels: Boolean,
    val orderPosition: Int,
    val title: String,
    val image: String?,
    val days: Int?,
    val daysStr: String?,
    val price: String?,
    val priceStr: String?,
    var isPremium: Boolean = false,
    var subscription: CurrentSubscriptionData? = null,
) : BaseItem {
    override val uniqueId: String
        get() = this.id.toString()
}
