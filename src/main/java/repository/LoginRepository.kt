/*
 * Declares the suspend calls behind TV login, sign-up, QR-code sign-in, confirmation codes, the
 * current user and session removal. Each call returns the raw Retrofit Response around a
 * BaseResponse envelope. A caller therefore checks the HTTP result and a possibly null body before
 * it reads the payload.
 */
package repository

import app.common.result.BaseResponse
import app.constants.LoginRequest
import app.constants.SignUpRequest
import garratix.tv.data.tv.models.ConfirmData
import garratix.tv.data.tv.models.QrCode
import garratix.tv.data.tv.models.SessionDto
import garratix.tv.data.tv.models.UserDto
import retrofit2.Response

/**
 * The TV login and session repository. Implemented by garratix.domain.AuthRepoImpl; the auth,
 * login, getMe and sessions use cases call it.
 */
interface LoginRepository {
    suspend fun login(request: LoginRequest): Response<BaseResponse<ConfirmData>>
    suspend fun generateQrCode(): Response<BaseResponse<QrCode>>
    suspend fun signUpWithEmail(request: SignUpRequest): Response<BaseResponse<ConfirmData>>
    suspend fun renewQrCode(): Response<BaseResponse<QrCode>>
    /**
     * These calls are typed BaseResponse<Any>, so there is no typed payload to read. Callers go by
     * the HTTP status and the envelope alone.
     */
    suspend fun removeAllOtherSessions(): Response<BaseResponse<Any>>
    suspend fun removeSession(sessionId: String): Response<BaseResponse<Any>>
    suspend fun getConfCode(email: String): Response<BaseResponse<Any>>
    suspend fun confirm(email: String, code: String): Response<BaseResponse<ConfirmData>>
    suspend fun getActiveSessionList(): Response<BaseResponse<List<SessionDto>>>
    suspend fun getMe(): Response<BaseResponse<UserDto>>
}
