/*
 * Holds one bought subscription with its tariff length and validity, usable as a BaseItem.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import garratix.tv.data.rv.BaseItem

@Keep
data class HistorySubscriptionDto(
    val bought: String,
    val groupTitle: String,
    val id: Int,
    val isActive: Boolean,
    val tariffDays: Int,
    val validUntil: String
) : BaseItem {
    /**
     * Fixed at construction from id, e.g. id 42 gives "42".
     */
    override val uniqueId: String = id.toString()
}
