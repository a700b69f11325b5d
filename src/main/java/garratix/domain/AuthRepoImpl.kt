/*
 * Implements LoginRepository by forwarding each call to a CacheRepository on Dispatchers.IO and
 * returning its Retrofit Response unchanged. No state is kept between calls, so the methods can be
 * called in any order. Only login reshapes its input before sending it; every other method passes
 * its arguments straight through.
 */
package garratix.domain

import app.common.result.BaseResponse
import app.constants.LoginRequest
import app.constants.SignUpRequest
import api.CacheRepository
import garratix.tv.data.tv.models.ConfirmData
import garratix.tv.data.tv.models.QrCode
import garratix.tv.data.tv.models.SessionDto
import garratix.tv.data.tv.models.UserDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import repository.LoginRepository
import retrofit2.Response

class AuthRepoImpl(
    private val authApi: CacheRepository
 ) : LoginRepository {
    /**
     * The credentials are sent as a form-encoded body built from the request's username and
     * password, rather than as the request object itself.
     */
    override suspend fun login(request: LoginRequest): Response<BaseResponse<ConfirmData>> {
        return withContext(Dispatchers.IO) {
            val formData = FormBody.Builder()
                .add("username", request.username)
                .add("password", request.password)
                .build()
            authApi.login(formData)
        }

    }

    override suspend fun generateQrCode(): Response<BaseResponse<QrCode>> {
        return  withContext(Dispatchers.IO){
            authApi.generateQrCode()
        }
    }

    /**
     * Unlike login, the SignUpRequest is passed to the API as is, with no form encoding.
     */
    override suspend fun signUpWithEmail(request: SignUpRequest):Response<BaseResponse<ConfirmData>>{
        return withContext(Dispatchers.IO) {
             authApi.signUpWithEmail(request)
        }
    }

    override suspend fun renewQrCode(): Response<BaseResponse<QrCode>> {
        return withContext(Dispatchers.IO) {
             authApi.renewQrCode()
        }
    }

    override suspend fun removeAllOtherSessions(): Response<BaseResponse<Any>> {
        return withContext(Dispatchers.IO) {
            authApi.removeAllOtherSessions()
        }
    }

    /**
     * The sessionId goes to the API unchanged; nothing here checks it for empty or unknown values.
     */
    override suspend fun removeSession(sessionId: String): Response<BaseResponse<Any>> {
        return withContext(Dispatchers.IO) {
            authApi.removeSession(sessionId)
        }
    }

    override suspend fun getConfCode(email: String): Response<BaseResponse<Any>> {
        return withContext(Dispatchers.IO) {
            authApi.getConfCode(email)
        }
    }

    /**
     * Returns the same ConfirmData type as login and signUpWithEmail, so callers can handle all
     * three results the same way.
     */
    override suspend fun confirm(email: String, code: String): Response<BaseResponse<ConfirmData>> {
        return withContext(Dispatchers.IO) {
            authApi.confirm(email, code)
        }
    }

    override suspend fun getActiveSessionList(): Response<BaseResponse<List<SessionDto>>> {
        return withContext(Dispatchers.IO) {
             authApi.getActiveSessionList()
        }
    }

    override suspend fun getMe(): Response<BaseResponse<UserDto>> {
        return withContext(Dispatchers.IO) {
            authApi.getMe()
        }
    }
}
