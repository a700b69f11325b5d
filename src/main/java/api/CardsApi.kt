package api

import app.common.result.BaseResponse
import garratix.tv.data.tv.models.CardDto
import garratix.tv.data.tv.models.CreateCardRequest
import garratix.tv.data.tv.models.CreateCardResponseData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The TV payment-card service (behind garratix.domain.CardsRepoImpl). The pay calls take a tariff
 * id and pay it from the saved card. Card payment is billing:
 * stubs/ answers it unpaid unless a test switches payment on.
 */
interface CardsApi {
    @POST("tv/cards/pay-premium/{id}")
    suspend fun payFromCardPremium(@Path("id") id: Int): Response<BaseResponse<Any>>

    @POST("tv/cards")
    suspend fun addCard(@Body request: CreateCardRequest): Response<BaseResponse<CreateCardResponseData>>

    @DELETE("tv/cards/{id}")
    suspend fun removeCard(@Path("id") id: Int): Response<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("tv/cards/confirm")
    suspend fun confirmCard(@Field("code") code: String): Response<BaseResponse<CardDto>>

    @GET("tv/cards")
    suspend fun getMyCards(): Response<BaseResponse<CardDto>>

    @POST("tv/cards/pay/{id}")
    suspend fun payFromCard(@Path("id") id: Int): Response<BaseResponse<Any>>
}
