package app.network.api

import app.common.result.Resource
import garratix.tv.data.tv.models.CardDto
import garratix.tv.data.tv.models.CreateCardRequest
import garratix.tv.data.tv.models.CreateCardResponseData


interface CardApi {

    suspend fun buyTariffWithCard(tariffId: Int, premium: Boolean): Resource<Any>

    suspend fun createCard(request: CreateCardRequest): Resource<CreateCardResponseData>

    suspend fun deleteCard(cardId: Int): Resource<Any>

    /**
     * Takes the SMS code that confirms the card being added, as a String.
     */
    suspend fun confirmCard(code: String): Resource<CardDto>

    /**
     * Yields one CardDto, not a list, even though the method is named in the plural.
     */
    suspend fun getCards(): Resource<CardDto>
}
