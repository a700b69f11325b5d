package usecase

import app.common.result.BaseResponse
import app.common.result.Resource
import app.data.prefs.Session
import app.network.api.PaymentApi
import garratix.domain.remote.BaseUseCase
import garratix.tv.data.tv.models.PaymentUrl
import repository.HomeRepository

class PaymentUseCaseImpl(
    private val repo: HomeRepository,
    cacheData: Session
) : BaseUseCase(cacheData), PaymentApi {

    override suspend fun createPaymentUrl(
        paymentId: String,
        method: String
    ): Resource<PaymentUrl> {

        // the repository takes the arguments in reverse order
        return handle {
            repo.getPaymentUrl(method, paymentId)
        }
    }

    override suspend fun buyTariff(
        id: Int, premium: Boolean
    ): Resource<BaseResponse<Any>> {

        // Unlike the other calls, this uses handleX, and the Resource keeps the BaseResponse<Any?>
        // envelope.
        return handleX {

            // premium only picks which call runs: callers pass the row's isPremium, so true buys
            // the premium subscription and false the tariff (or subscription row) with this id.
            if (premium)
                repo.buySubscriptionPremium(id)
            else
                repo.buySubscription(id)
        }
    }
}
