/*
 * Runs login and sign-up through ConfirmApi inside launchScoped. Each call publishes a Loading
 * state, then the API's Resource, on one shared flow. Both operations use the same flow, so
 * collectors cannot tell which call produced a result.
 */
package injection.activities

import app.common.result.Resource
import app.constants.SignUpRequest
import app.network.api.ConfirmApi
import app.ui3.BaseViewModel

import garratix.tv.data.tv.models.ConfirmData

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class LoginViewModel(
    private val register: ConfirmApi
) : BaseViewModel() {

    /**
     * With no replay, values emitted while nothing is collecting are dropped.
     */
    private val resultFlow = MutableSharedFlow<Resource<ConfirmData>>()
    val result: SharedFlow<Resource<ConfirmData>>
        get() = resultFlow

    fun login(username: String, password: String) {
        launchScoped {
            resultFlow.emit(Resource.Loading)
            resultFlow.emit(register.login(username, password))
        }
    }

    fun signUp(signUpData: SignUpRequest) {
        launchScoped {
            resultFlow.emit(Resource.Loading)
            resultFlow.emit(
                register.signUp(signUpRequest = signUpData)
            )
        }
    }
}
