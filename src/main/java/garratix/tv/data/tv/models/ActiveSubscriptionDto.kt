/*
 * Holds one active subscription's remaining days, title and end date, and is keyed in lists by its
 * id.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import garratix.tv.data.rv.BaseItem

@Keep
data class ActiveSubscriptionDto(
    val daysLeft: Int,
    val id: Int,
    val title: String,
    val validUntil: String
) : BaseItem {
    override val uniqueId: String = id.toString()
}
