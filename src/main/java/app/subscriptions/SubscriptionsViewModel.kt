/*
 * Exposes subscription, tariff, purchase and promo-code requests to the UI as one shared flow per
 * request type, each paired with a trigger method. A trigger launches a coroutine through
 * launchScoped, emits Resource.Loading and then emits whatever the API returns. Every flow is
 * created with the MutableSharedFlow() defaults, so it keeps no replay. A collector must subscribe
 * before the trigger is called, or the Loading and the result are dropped.
 */
package app.subscriptions

import app.common.result.BaseResponse
import app.common.result.Resource
import app.network.api.PaymentApi
import app.network.api.SubscriptionApi
import app.network.api.UserApi
import app.ui3.BaseViewModel
import garratix.tv.data.tv.models.ActiveSubscriptionDto
import garratix.tv.data.tv.models.HistorySubscriptionDto
import garratix.tv.data.tv.models.SubscriptionDto
import garratix.tv.data.tv.models.TariffDto
import garratix.tv.data.tv.models.UserDto
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collect

class SubscriptionsViewModel(
    private val subscriptions: SubscriptionApi,
    private val paymentUseCase: PaymentApi,
    private val users: UserApi,
) : BaseViewModel() {

    // getHistories
    private val histories = MutableSharedFlow<Resource<List<HistorySubscriptionDto>>>()
    fun getHistoriesFlow(): SharedFlow<Resource<List<HistorySubscriptionDto>>> = histories
    /**
     * One-shot request: each call emits exactly two values, Loading and then the history result.
     */
    fun getHistories() {
        launchScoped {
            histories.emit(Resource.Loading)
            histories.emit(subscriptions.getSubscriptionHistory())
        }
    }

    // getActives
    private val actives = MutableSharedFlow<Resource<List<ActiveSubscriptionDto>>>()
    fun getActivesFlow(): SharedFlow<Resource<List<ActiveSubscriptionDto>>> = actives
    fun getActives() {
        launchScoped {
            actives.emit(Resource.Loading)
            // Forwards every value the observed flow yields, so this coroutine keeps running while
            // that flow produces. Each call of getActives starts another such collection into the
            // same actives flow.
            subscriptions.observeActiveSubscriptions().collect {
                actives.emit(it)
            }
        }
    }

    // getSubscriptions
    private val subscriptionList = MutableSharedFlow<Resource<List<SubscriptionDto>>>()
    fun getSubscriptionsFlow(): SharedFlow<Resource<List<SubscriptionDto>>> = subscriptionList
    fun getSubscriptionsList(serviceId: Int? = null) {
        launchScoped {
            subscriptionList.emit(Resource.Loading)
            // serviceId defaults to null and is passed to observeSubscriptions unchanged.
            subscriptions.observeSubscriptions(serviceId).collect {
                subscriptionList.emit(it)
            }
        }
    }

    // getSubscriptionTariffs
    private val tariffs = MutableSharedFlow<Resource<List<TariffDto>>>()
    fun getTariffsFlow(): SharedFlow<Resource<List<TariffDto>>> = tariffs
    fun getSubscriptionTariffs(id: Int) {
        launchScoped {
            tariffs.emit(Resource.Loading)
            tariffs.emit(subscriptions.getTariffs(id))
        }
    }

    // buyTariff
    private val buyResult = MutableSharedFlow<Resource<BaseResponse<Any>>>()
    fun getBuyResultFlow(): SharedFlow<Resource<BaseResponse<Any>>> = buyResult
    fun buyTariff(tariff: Int, premium: Boolean) {
        launchScoped {
            buyResult.emit(Resource.Loading)
            // Success or failure arrives as a Resource wrapping the server's BaseResponse, and
            // premium is passed through as given.
            buyResult.emit(paymentUseCase.buyTariff(tariff, premium))
        }
    }

    // the user as the server has it now (the balance after a top-up)
    suspend fun getUser(): Resource<UserDto> = users.getUser()

    // promocodeConnect
    private val promocodeResult = MutableSharedFlow<Resource<Any>>()
    fun getPromocodeResultFlow(): SharedFlow<Resource<Any>> = promocodeResult
    fun promocodeConnect(code: String) {
        launchScoped {
            promocodeResult.emit(Resource.Loading)
            // The code is sent as given, with no trimming or empty check here.
            promocodeResult.emit(subscriptions.applyPromoCode(code))
        }
    }
}
