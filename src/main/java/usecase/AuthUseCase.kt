/*
 * Carries out the AuthApi phone-code and QR-code sign-in steps. Each one calls the login
 * repository inside the inherited handle block, so every call returns a Resource.
 */
package usecase

import app.common.result.Resource
import app.data.prefs.Session
import app.network.api.AuthApi
import garratix.domain.remote.BaseUseCase
import garratix.tv.data.tv.models.ConfirmData
import garratix.tv.data.tv.models.QrCode
import repository.LoginRepository

class AuthUseCase(
    val repo: LoginRepository, appCache: Session
) : BaseUseCase(appCache), AuthApi {

    override suspend fun confirmCode(phone: String, code: String): Resource<ConfirmData> {
        return handle { repo.confirm(phone, code) }
    }

    /**
     * The return type is Resource<Any>, so callers get no typed payload from a code request.
     */
    override suspend fun sendCode(phone: String): Resource<Any> {
        return handle { repo.getConfCode(phone) }
    }

    /**
     * Requesting and renewing a QR code both produce a QrCode Resource, from separate repository
     * calls.
     */
    override suspend fun requestQrCode(): Resource<QrCode> = handle { repo.generateQrCode() }

    override suspend fun renewQrCode(): Resource<QrCode> = handle { repo.renewQrCode() }

}
