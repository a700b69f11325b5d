/*
 * Suspending payment calls wrapped in a Resource.
 */
package app.network.api

import app.common.result.BaseResponse
import app.common.result.Resource
import garratix.tv.data.tv.models.PaymentUrl


interface PaymentApi {
    suspend fun createPaymentUrl(s: String, s1: String): Resource<PaymentUrl>

    /**
     * Its Resource holds a whole BaseResponse, not just the payload.
     */
    suspend fun buyTariff(tariffId: Int, premium: Boolean): Resource<BaseResponse<Any>>
}
