package app.network.api

import app.common.result.Resource
import app.constants.SignUpRequest
import garratix.tv.data.tv.models.ConfirmData

/**
 * TV login by username/password and sign-up (injection.activities.LoginViewModel); implemented by
 * usecase.LoginUseCaseImpl. Kotlin form of ConfirmApi.java (same role, the callers' names), which it
 * replaces.
 */
interface ConfirmApi {
    suspend fun login(username: String, password: String): Resource<ConfirmData>

    suspend fun signUp(signUpRequest: SignUpRequest): Resource<ConfirmData>
}
