/*
 * Backs an auth options screen with a QR code, a countdown that renews it, and a one-off user
 * profile load. QR and user requests each run in launchScoped and emit Loading, then the API's
 * Resource, on their own shared flow. These flows have no replay, so the screen must collect
 * before calling, or it misses the emissions. The confirm code and QR text are plain fields that
 * callers set and read back.
 */
package app.auth2

import app.common.result.Resource
import app.network.api.AuthApi
import app.network.api.UserApi
import app.ui3.BaseViewModel
import garratix.tv.data.tv.models.QrCode
import garratix.tv.data.tv.models.UserDto
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flow

class AuthOptionsVM(
    private val authUseCase: AuthApi,
    private val getMeUseCase: UserApi
    ) : BaseViewModel() {
    private var confirmCode: String? = null
    private var qrCodeText: String? = null
    private var userDataLoaded = false

    private val userDataFlow =
        MutableSharedFlow<Resource<UserDto>>()

    fun getConfirmCode(): String?{
        return confirmCode
    }
    fun getQrCodeText(): String?{
        return qrCodeText
    }

    private val qrCodeFlow = MutableSharedFlow<Resource<QrCode>>()

    /**
     * This is a cold flow, so each collector runs its own countdown and its own QR refresh. It
     * emits 59000 down to 0 in 1000 ms steps. At 0 it requests a new QR code and resets to 60000,
     * which the next subtraction turns into 59000.
     */
    private val timerFlow = flow {
        val total = 60000L
        val interval = 1000L
        var current = total - interval

        while (true) {
            emit(current)

            if (current == 0L) {
                generateQrCode()

                current = total
            }

            delay(interval)
            current -= interval
        }
    }

    fun renewQrCode() {
        launchScoped{
            qrCodeFlow.emit(Resource.Loading)
            val code = authUseCase.renewQrCode()
            qrCodeFlow.emit(code)
        }
    }

    fun generateQrCode() {
        launchScoped{
            qrCodeFlow.emit(Resource.Loading)
            val code = authUseCase.requestQrCode()
            qrCodeFlow.emit(code)
        }
    }

    fun getUserDataFlow(): SharedFlow<Resource<UserDto>>{
        return userDataFlow
    }
    fun getQrCodeFlow(): SharedFlow<Resource<QrCode>> {
        return qrCodeFlow
    }

    fun getTimerFlow(): Flow<Long>{
        return timerFlow
    }

    fun getUserDataOneTime(){
        if(!userDataLoaded) {
            launchScoped {
                delay(1000)
                userDataFlow.emit(Resource.Loading)
                val user = getMeUseCase.getUser()
                userDataFlow.emit(user)

            }

            // The flag is set right after launching, not when the load ends, so later calls start
            // nothing, even during the request or after a failed one.
            userDataLoaded = true
        }
    }

    fun setQrCodeText(qrCode: String?){
        this.qrCodeText = qrCode
    }

    fun setConfirmCode(code: String?){
        this.confirmCode = code
    }

}
