package app.network.api;

import app.common.result.Resource;
import garratix.tv.data.tv.models.CardDto;
import garratix.tv.data.tv.models.CreateCardRequest;
import garratix.tv.data.tv.models.CreateCardResponseData;

import kotlin.coroutines.Continuation;

public interface CardApi {

    Object setCardActive(
            int cardId,
            boolean active,
            Continuation<? super Resource<? extends Object>> $completion
    );

    Object createCard(
            CreateCardRequest request,
            Continuation<? super Resource<CreateCardResponseData>> $completion
    );

    Object deleteCard(
            int cardId,
            Continuation<? super Resource<? extends Object>> $completion
    );

    /**
     * Takes the card id as a String, while setCardActive and deleteCard take an int.
     */
    Object getCard(
            String cardId,
            Continuation<? super Resource<CardDto>> $completion
    );

    /**
     * Yields one CardDto, not a list, even though the method is named in the plural.
     */
    Object getCards(
            Continuation<? super Resource<CardDto>> $completion
    );
}
