/*
 * Runs tariff purchase, payment-URL creation and user fetching through the injected APIs and
 * publishes each result on its own shared flow. Screens read the flows through the getters, then
 * trigger the work.
 */
package payment

import app.common.result.BaseResponse
import app.common.result.Resource
import app.network.api.PaymentApi
import app.network.api.SubscriptionApi
import app.network.api.UserApi
import app.ui3.BaseViewModel
import garratix.tv.data.tv.models.PaymentUrl
import garratix.tv.data.tv.models.UserDto
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class PaymentVM(
    private val subscriptions:SubscriptionApi,
    private val paymentUseCase : PaymentApi,
    private val getMe : UserApi
) : BaseViewModel(){

    /**
     * Holds only the job from startListeningGetMe; a second call replaces it, so cancelJob then
     * stops only the newest loop.
     */
    private var job : Job? = null

    /**
     * These flows have no replay, so a value emitted while nothing collects is dropped; collect
     * before calling the trigger methods.
     */
    private val paymentUrlFlow = MutableSharedFlow<Resource<PaymentUrl>>()
    private val tariffFlow = MutableSharedFlow<Resource<BaseResponse<Any>>>()
    private val userFlow = MutableSharedFlow<Resource<UserDto>>()

    /**
     * Emits Loading first, then the API's result, so collectors can show progress between them.
     */
    fun buyTariff(tariffId: Int, premium: Boolean) {
        launchScoped {
            tariffFlow.emit(Resource.Loading)
            tariffFlow.emit(
                paymentUseCase.buyTariff(tariffId, premium)
            )
        }
    }
    fun cancelJob() {
        job?.cancel()
    }
    fun getTariffState(): SharedFlow<Resource<BaseResponse<Any>>> {
        return tariffFlow
    }

    fun getUserState(): SharedFlow<Resource<UserDto>> {
        return userFlow
    }

    fun getPaymentUrlState(): SharedFlow<Resource<PaymentUrl>> {
        return paymentUrlFlow
    }
    fun getPaymentUrl(
        amount: String,
        method: String = "payme"
    ) {
        launchScoped {
            paymentUrlFlow.emit(Resource.Loading)
            paymentUrlFlow.emit(paymentUseCase.createPaymentUrl(amount,method))
        }
    }
    /**
     * Emits no Loading first, so each result, including every poll, arrives directly.
     */
    fun getUserData() {
        launchScoped {
            userFlow.emit(getMe.getUser())
        }
    }

    fun startListeningGetMe() {
        job = launchScoped {
            // Every 2000 ms this starts another getUserData call; it runs until cancelJob cancels
            // the job.
            while (true) {
                delay(2000)
                getUserData()
            }
        }
    }

}
