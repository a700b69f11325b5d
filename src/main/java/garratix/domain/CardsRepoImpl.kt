/*
 * Passes each card operation (premium and regular payment by id, adding, removing, confirming with
 * a code, listing) straight to CardsApi, switching each call onto Dispatchers.IO. Each Retrofit
 * Response comes back unchanged, so callers must check its status and body.
 */
package garratix.domain

import api.CardsApi
import garratix.tv.data.tv.models.CardDto
import garratix.tv.data.tv.models.CreateCardRequest
import garratix.tv.data.tv.models.CreateCardResponseData
import app.common.result.BaseResponse
import repository.CardsRepo
import retrofit2.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CardsRepoImpl(private val api : CardsApi) : CardsRepo{
    /**
     * withContext suspends the caller until the block finishes and returns the block's value, here
     * the API's Response, so the caller's thread is not blocked.
     */
    override suspend fun payFromCardPremium(id: Int): Response<BaseResponse<Any>> = withContext(Dispatchers.IO){
        api.payFromCardPremium(id)
    }

    override suspend fun addCard(request: CreateCardRequest): Response<BaseResponse<CreateCardResponseData>> = withContext(Dispatchers.IO){
        api.addCard(request)
    }

    override suspend fun removeCard(id: Int): Response<BaseResponse<Any>> = withContext(Dispatchers.IO){
        api.removeCard(id)
    }

    override suspend fun confirmCard(code: String): Response<BaseResponse<CardDto>> = withContext(Dispatchers.IO){
        api.confirmCard(code)
    }

    override suspend fun getMyCards(): Response<BaseResponse<CardDto>> = withContext(Dispatchers.IO){
        api.getMyCards()
    }

    override suspend fun payFromCard(id: Int): Response<BaseResponse<Any>> = withContext(Dispatchers.IO){
        api.payFromCard(id)
    }
}
