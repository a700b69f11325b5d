package app.network.api;

import app.common.result.Resource;
import garratix.tv.data.tv.models.ActiveSubscriptionDto;
import garratix.tv.data.tv.models.HistorySubscriptionDto;
import garratix.tv.data.tv.models.SubscriptionDto;
import garratix.tv.data.tv.models.TariffDto;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface SubscriptionApi {
    /**
     * The Integer argument can be null. The Flow itself comes from a suspend call.
     */
    Object observeSubscriptions(Integer i,
                                Continuation<? super Flow<? extends Resource<? extends List<SubscriptionDto>>>> $completion$iv);

    Object observeActiveSubscriptions(
            Continuation<? super Flow<? extends Resource<? extends List<ActiveSubscriptionDto>>>> $completion$iv);

    Object applyPromoCode(String s, Continuation<? super Resource<? extends Object>> $completion$iv);

    /**
     * Unlike observeSubscriptions, the int argument here cannot be null.
     */
    Object getTariffs(int i,
                      Continuation<? super Resource<? extends List<TariffDto>>> $completion$iv);

    Object getSubscriptionHistory(
            Continuation<? super Resource<? extends List<HistorySubscriptionDto>>> $completion$iv);
}
