/*
 * Declares the suspend calls for saved payment cards: adding, confirming with a code, listing,
 * removing, and paying from a card by id. Each returns the raw Response of a BaseResponse, so
 * callers check both the status and the wrapper.
 */
package repository

import app.common.result.BaseResponse
import garratix.tv.data.tv.models.CardDto
import garratix.tv.data.tv.models.CreateCardRequest
import garratix.tv.data.tv.models.CreateCardResponseData
import retrofit2.Response

/**
 * The TV payment-card repository. Implemented by garratix.domain.CardsRepoImpl; called by
 * usecase.PaymentCardsUseCaseImpl.
 */
interface CardsRepo {
    suspend fun payFromCardPremium(id: Int): Response<BaseResponse<Any>>
    suspend fun addCard(request: CreateCardRequest): Response<BaseResponse<CreateCardResponseData>>
    suspend fun removeCard(id: Int): Response<BaseResponse<Any>>
    /**
     * Confirmation takes only the code string, with no card id.
     */
    suspend fun confirmCard(code: String): Response<BaseResponse<CardDto>>
    suspend fun getMyCards(): Response<BaseResponse<CardDto>>
    suspend fun payFromCard(id: Int): Response<BaseResponse<Any>>
}
