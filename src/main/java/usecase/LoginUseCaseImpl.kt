/*
 * Implements ConfirmApi's login and sign-up by passing each request to LoginRepository inside
 * BaseUseCase's handle block, so callers always receive a Resource of ConfirmData.
 */
package usecase

import app.common.result.Resource
import app.constants.LoginRequest
import app.constants.SignUpRequest
import app.data.prefs.Session
import app.network.api.ConfirmApi
import garratix.domain.remote.BaseUseCase
import repository.LoginRepository
import garratix.tv.data.tv.models.ConfirmData

class LoginUseCaseImpl(
    private val repo: LoginRepository,
    appCacheData: Session
) : BaseUseCase(appCacheData), ConfirmApi {

    override suspend fun login(
        username: String,
        password: String
    ): Resource<ConfirmData> = handle {
        // Username and password are packed into a LoginRequest before reaching the repository.
        repo.login(LoginRequest(username, password))
    }

    override suspend fun signUp(
        signUpRequest: SignUpRequest
    ): Resource<ConfirmData> = handle {
        repo.signUpWithEmail(signUpRequest)
    }
}
