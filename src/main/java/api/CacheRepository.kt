/*
 * Each suspend method sends its request when called from a coroutine and returns the raw Retrofit
 * Response. An HTTP error status therefore comes back as a Response for the caller to inspect, not
 * as an exception, while a failed connection still throws. Successful bodies are parsed into
 * BaseResponse wrappers whose payload type varies per call.
 */
package api

import app.common.result.BaseResponse
import app.constants.SignUpRequest
import garratix.tv.data.tv.models.ConfirmData
import garratix.tv.data.tv.models.QrCode
import garratix.tv.data.tv.models.SessionDto
import garratix.tv.data.tv.models.UserDto
import okhttp3.FormBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The TV auth service (behind garratix.domain.AuthRepoImpl): login, sign-up, QR/device codes,
 * phone codes, sessions and the current user. stubs/ serves the same paths.
 */
interface CacheRepository {
    /** username and password as form fields. */
    @POST("tv/auth/login")
    suspend fun login(@Body form: FormBody): Response<BaseResponse<ConfirmData>>

    /**
     * Both QR calls take no arguments and answer a QrCode. They differ only in path, renewQrCode
     * using the /renew sub-path.
     */
    @POST("tv/auth/qr")
    suspend fun generateQrCode(): Response<BaseResponse<QrCode>>

    @POST("tv/auth/signup")
    suspend fun signUpWithEmail(@Body request: SignUpRequest): Response<BaseResponse<ConfirmData>>

    @POST("tv/auth/qr/renew")
    suspend fun renewQrCode(): Response<BaseResponse<QrCode>>

    @DELETE("tv/sessions")
    suspend fun removeAllOtherSessions(): Response<BaseResponse<Any>>

    @DELETE("tv/sessions/{id}")
    suspend fun removeSession(@Path("id") sessionId: String): Response<BaseResponse<Any>>

    /**
     * The email parameter is sent under the form field phone. confirm below repeats it, also as
     * phone, beside the code.
     */
    @FormUrlEncoded
    @POST("tv/auth/code")
    suspend fun getConfCode(@Field("phone") email: String): Response<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("tv/auth/confirm")
    suspend fun confirm(@Field("phone") email: String, @Field("code") code: String): Response<BaseResponse<ConfirmData>>

    /**
     * The payload is a list of SessionDto, unlike the other calls here, which carry a single
     * object or Any.
     */
    @GET("tv/sessions")
    suspend fun getActiveSessionList(): Response<BaseResponse<List<SessionDto>>>

    @GET("tv/me")
    suspend fun getMe(): Response<BaseResponse<UserDto>>
}
