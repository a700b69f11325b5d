package app.auth.resetpassword

import locator.ServiceLocator

import sh.AuthApi

import uz.turontelecom.garratix.core.client.models.UserReset
import uz.turontelecom.garratix.core.client.models.UserResetResponse

class ResetPasswordInteractor(private val networkServiceUtil: ServiceLocator) {

    private var listener: BaseCallback? = null
    private var disposable: yd.b? = null
    private var authApi: AuthApi? = null

    init {
        // Looked up once here; if the locator gives null, resetPassword never sends a request and
        // the listener never hears back.
        authApi = networkServiceUtil[AuthApi::class.java]
    }

    fun cancel() {
        if (disposable != null && !disposable!!.h()) disposable!!.dispose()
    }

    fun clearSubscriptions() {
        if (disposable != null) disposable!!.d()
    }

    fun resetPassword(userReset: UserReset) {
        // A new container is made when there is none or h() is true; cancel() disposes only while
        // h() is false.
        if (disposable == null || disposable!!.h()) disposable = yd.b()

        if (authApi != null) {
            val resetPasswordModelCall = authApi!!.resetPassword(userReset)
                .f(pe.a_2.c())
                .c(wd.b.c())

            disposable?.a(
                resetPasswordModelCall.g(object : ne.a_2<UserResetResponse>() {
                    override fun onSuccess(loginResponse: UserResetResponse?) {
                        // A null response is dropped without notifying the listener.
                        if (listener != null && loginResponse != null) {
                            listener!!.onSuccess(loginResponse)
                        }
                    }

                    // Only the message reaches the listener, and it can be null.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        if (listener != null) {
                            listener!!.onError(e.message)
                        }
                    }
                })
            )
        }
    }

    fun setListener(listener: BaseCallback) {
        this.listener = listener
    }
}
