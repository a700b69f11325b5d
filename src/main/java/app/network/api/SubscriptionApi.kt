/*
 * Subscription calls answering in Resources; the two observe calls suspend and then return a Flow
 * of Resources.
 */
package app.network.api

import app.common.result.Resource
import garratix.tv.data.tv.models.ActiveSubscriptionDto
import garratix.tv.data.tv.models.HistorySubscriptionDto
import garratix.tv.data.tv.models.SubscriptionDto
import garratix.tv.data.tv.models.TariffDto


import kotlinx.coroutines.flow.Flow

interface SubscriptionApi {
    /**
     * Takes a nullable int; the Flow itself comes back only after the call suspends.
     */
    suspend fun observeSubscriptions(i: Int?): Flow<Resource<List<SubscriptionDto>>>

    suspend fun observeActiveSubscriptions(): Flow<Resource<List<ActiveSubscriptionDto>>>

    suspend fun applyPromoCode(s: String): Resource<Any>

    suspend fun getTariffs(i: Int): Resource<List<TariffDto>>

    suspend fun getSubscriptionHistory(): Resource<List<HistorySubscriptionDto>>
}
