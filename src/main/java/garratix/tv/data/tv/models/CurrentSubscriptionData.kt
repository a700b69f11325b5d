/*
 * Subscription status; with no SerializedName, JSON keys must match property names exactly,
 * including expire_str.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep

@Keep
data class CurrentSubscriptionData(
    val active: Boolean,
    val daysLeft: Int?,
    val expire: Long?,
    val expire_str: String?,
    val title: String?,
    val validUntil: String?
)
