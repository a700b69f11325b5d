package app.network.api;

import app.common.result.BaseResponse;
import app.common.result.Resource;
import garratix.tv.data.tv.models.PaymentUrl;

import kotlin.coroutines.Continuation;

public interface PaymentApi {
    Object createPaymentUrl(String s, String s1, Continuation<? super Resource<PaymentUrl>> $completion$iv);

    /**
     * The result is a BaseResponse nested inside Resource, unlike createPaymentUrl.
     */
    Object changeAutoRenew(int i, boolean b,
                           Continuation<? super Resource<BaseResponse<Object>>> $completion$iv);
}
