/*
 * Drives phone sign-in in two steps: sendConfCode asks the API to send a code to the phone, and
 * confirmCode checks that code. Each launches a coroutine that emits Loading, then the API's
 * Resource, on its own shared flow. That flow has no replay, so collectors must subscribe first.
 */
package app.auth2

import app.common.result.Resource
import app.network.api.AuthApi
import app.ui3.BaseViewModel
import garratix.tv.data.tv.models.ConfirmData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class AuthVM(private val authUseCase: AuthApi) : BaseViewModel() {
    private val sendCodeState =
        MutableSharedFlow<Resource<Any>>()
    private val confirmState = MutableSharedFlow<Resource<ConfirmData>>()

    fun getSendCodeState(): SharedFlow<Resource<Any>> = sendCodeState
    fun getConfirmState(): SharedFlow<Resource<ConfirmData>> = confirmState

    fun sendConfCode(phone: String) {
        launchScoped{
            sendCodeState.emit(Resource.Loading)
            val code = authUseCase.sendCode(phone)
            sendCodeState.emit(code)
        }
    }

    fun confirmCode(phone: String, code: String) {
        launchScoped{
            confirmState.emit(Resource.Loading)
            val confirm = authUseCase.confirmCode(phone, code)
            confirmState.emit(confirm)
        }
    }
}
