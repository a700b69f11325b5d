/*
 * Builds the subscription lists shown to the user by combining repository flows with the observed
 * user, and passes one-shot repository calls through BaseUseCase's handle. observeSubscriptions
 * merges the category's subscriptions, the premium subscription and the user into one list, with
 * the premium entry first. That premium entry carries the user's active subscription. It also
 * stores each successfully loaded user in appCache. observeActiveSubscriptions puts a synthesized
 * entry for the user's active subscription ahead of the repository's active tariffs.
 */
package usecase

import app.common.result.ConditionResult
import app.common.result.Resource
import app.common.result.onConditionFailure
import app.data.prefs.Session
import repository.HomeRepository
import app.network.api.SubscriptionApi
import app.network.api.UserApi
import garratix.domain.remote.BaseUseCase
import garratix.tv.data.tv.models.ActiveSubscriptionDto
import garratix.tv.data.tv.models.CurrentSubscriptionData
import garratix.tv.data.tv.models.HistorySubscriptionDto
import garratix.tv.data.tv.models.SubscriptionDto
import garratix.tv.data.tv.models.TariffDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The Session goes to BaseUseCase, and this class reads and writes the cached user through
 * appCache; getMeUseCase supplies the user flow that both combine calls depend on.
 */
class SubscriptionsUseCaseImpl(
    cacheData: Session,
    private val getMeUseCase: UserApi,
    private val repo: HomeRepository,
) : BaseUseCase(cacheData), SubscriptionApi {

    private suspend fun getActiveTariffsOnly(): Flow<Resource<List<ActiveSubscriptionDto>>> =
        handleFlow { repo.getActiveTariffs() }

    private suspend fun getAllSubscriptions(subscriptionCategoryId: Int?): Flow<Resource<List<SubscriptionDto>>> =
        handleFlow { repo.getSubscriptionsList(subscriptionCategoryId) }

    override suspend fun observeSubscriptions(subscriptionCategoryId: Int?): Flow<Resource<List<SubscriptionDto>>> {
        // combine emits only after all three flows have emitted once, then re-emits whenever any
        // of them emits, so the list is rebuilt on every user or tariff update.
        return combine(
            getAllSubscriptions(subscriptionCategoryId),
            getPremiumSubscription(),
            getMeUseCase.observeUser()
        ) { tariffsResource, premiumTariffResource, userResource ->
            val tariffs = ArrayList<SubscriptionDto>()
            var error: Resource.Failure? = null
            // Starts from the cached user's subscription so a failed user load still marks the
            // premium entry; a successful load replaces it and refreshes the cache.
            var currentSubscription: CurrentSubscriptionData? = appCache.user?.subscription
            if (userResource is Resource.Success) {
                currentSubscription = userResource.data.subscription
                appCache.user = userResource.data
                ConditionResult(userResource, true)
            } else {
                ConditionResult(userResource, false)
            }
            val tariffsCondition = if (tariffsResource is Resource.Success) {
                tariffs.addAll(tariffsResource.data)
                ConditionResult(tariffsResource, true)
            } else {
                ConditionResult(tariffsResource, false)
            }
            // Only failures are recorded; a later premium failure overwrites this one, so the last
            // failure is the one reported.
            tariffsCondition.onConditionFailure {
                error = Resource.Failure(it)
            }
            when {
                // category 32 gets no premium tariff entry
                subscriptionCategoryId != 32 -> {
                    // Inserted at index 0 so the premium entry always leads the list, ahead of the
                    // category's subscriptions.
                    val premiumCondition = if (premiumTariffResource is Resource.Success) {
                        val subscriptionDto = premiumTariffResource.data
                        subscriptionDto.isPremium = true
                        // debug texts, built but not emitted
                        "${CurrentSubscriptionData::class.java.simpleName} $currentSubscription"
                        "${Boolean::class.javaObjectType.simpleName} ${currentSubscription?.active}"
                        // A null subscription or active == false leaves the DTO's own subscription
                        // field as it arrived.
                        if (currentSubscription?.active == true) {
                            subscriptionDto.subscription = currentSubscription
                        }
                        tariffs.add(
                            0,
                            subscriptionDto
                        )
                        ConditionResult(premiumTariffResource, true)
                    } else {
                        ConditionResult(premiumTariffResource, false)
                    }
                    premiumCondition.onConditionFailure {
                        error = Resource.Failure(it)
                    }
                }

            }
            // debug texts, built but not emitted
            "${ArrayList::class.java.simpleName} $tariffs"
            "${Int::class.javaObjectType.simpleName} ${tariffs.size}"
            // Failure is reported only when nothing could be shown; for example, if tariffs fail
            // but premium succeeds, the result is Success with the single premium entry.
            when (tariffs.isEmpty()) {
                true -> error!!
                else -> Resource.Success(tariffs)
            }
        }
    }

    override suspend fun observeActiveSubscriptions(): Flow<Resource<List<ActiveSubscriptionDto>>> {
        // Always yields Success: a failed tariffs or user source only drops its entries, so the
        // list may be empty.
        return combine(
            getActiveTariffsOnly(),
            getMeUseCase.observeUser()
        ) { tariffsResource, userResource ->
            val tariffs = ArrayList<ActiveSubscriptionDto>()
            if (tariffsResource is Resource.Success) {
                tariffs.addAll(tariffsResource.data)
                ConditionResult(tariffsResource, true)
            } else {
                ConditionResult(tariffsResource, false)
            }
            if (userResource is Resource.Success) {
                val subscription = userResource.data.subscription
                // The user's active subscription becomes a first entry with id -1; missing fields
                // become 0 days and empty strings.
                if (subscription?.active == true)
                    tariffs.add(
                        0, ActiveSubscriptionDto(
                            daysLeft = subscription?.daysLeft ?: 0,
                            id = -1,
                            title = subscription?.title.orEmpty(),
                            validUntil = subscription?.validUntil.orEmpty()
                        )
                    )
                ConditionResult(userResource, true)
            } else {
                ConditionResult(userResource, false)
            }

            Resource.Success(tariffs)
        }
    }

    /**
     * Public but not an override; observeSubscriptions uses it as its premium source.
     */
    suspend fun getPremiumSubscription(): Flow<Resource<SubscriptionDto>> =
        handleFlow { repo.getPremiumSubscriptions() }

    /**
     * The remaining calls are one-shot, each returning a single Resource from handle instead of a
     * flow.
     */
    override suspend fun applyPromoCode(promoCode: String): Resource<Any> = handle { repo.promocodeConnect(promoCode) }

    override suspend fun getTariffs(subscriptionCategoryId: Int): Resource<List<TariffDto>> =
        handle {
            repo.getSubscriptionTariffs(subscriptionCategoryId)
        }

    override suspend fun getSubscriptionHistory(): Resource<List<HistorySubscriptionDto>> =
        handle { repo.getHistoryTariffs() }

}
