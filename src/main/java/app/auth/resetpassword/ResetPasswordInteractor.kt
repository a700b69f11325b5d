/*
 * Sends a password reset request through the AuthApi taken from the service locator. The request
 * runs on the io scheduler and its outcome is delivered on the Android main thread to one
 * registered BaseCallback. The subscription is held in a CompositeDisposable. cancel() disposes it
 * for good, while clearSubscriptions() only empties it, so resetPassword builds a new container
 * after a cancel. setListener must be called before a result arrives, or the result is not
 * forwarded.
 */
package app.auth.resetpassword

import locator.ServiceLocator

import api.AuthApi

import uz.turontelecom.garratix.core.client.models.UserReset
import uz.turontelecom.garratix.core.client.models.UserResetResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class ResetPasswordInteractor(private val networkServiceUtil: ServiceLocator) {

    /**
     * This is the single receiver of results. While it is null, success and error are not
     * forwarded.
     */
    private var listener: BaseCallback? = null
    private var disposable: CompositeDisposable? = null
    private var authApi: AuthApi? = null

    init {
        // The API is looked up once, at construction. If it stays null, resetPassword makes no
        // request.
        authApi = networkServiceUtil[AuthApi::class.java]
    }

    fun cancel() {
        if (disposable != null && !disposable!!.isDisposed) disposable!!.dispose()
    }

    fun clearSubscriptions() {
        if (disposable != null) disposable!!.clear()
    }

    fun resetPassword(userReset: UserReset) {
        // A new container is made when there is none or isDisposed is true; cancel() disposes only while
        // isDisposed is false.
        if (disposable == null || disposable!!.isDisposed) disposable = CompositeDisposable()

        if (authApi != null) {
            val resetPasswordModelCall = authApi!!.resetPassword(userReset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            disposable?.add(
                resetPasswordModelCall.subscribeWith(object : DisposableSingleObserver<UserResetResponse>() {
                    override fun onSuccess(loginResponse: UserResetResponse?) {
                        // A null response is not forwarded, so the listener hears nothing for that
                        // request.
                        if (listener != null && loginResponse != null) {
                            listener!!.onSuccess(loginResponse)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        if (listener != null) {
                            // Only the message reaches the listener, and that message may be null.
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
