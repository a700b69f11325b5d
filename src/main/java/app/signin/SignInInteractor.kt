/*
 * Runs the sign-in network calls of AuthApi (sending a phone code, confirming it, credential
 * sign-in and social login) and turns each result into calls on one SignInListener. Each public
 * method wraps its request with applySchedulers, subscribes one of the inner observers and
 * registers the subscription through addDisposable on the inherited disposables. The listener must
 * be set before results arrive; any result that arrives while it is null is dropped.
 */
package app.signin

import api.AuthApi
import app.errors.ErrorHandler
import app.presenter.RxPresenter
import auth.SignInParams
import garratix.tv.data.tv.requests.SignInSocial
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import uz.turontelecom.garratix.core.client.models.signIn.SignInResponse

class SignInInteractor(private val userApi: AuthApi) : RxPresenter() {

    /**
     * Nullable, so callbacks that arrive before setListener are ignored; a second setListener call
     * replaces the first listener.
     */
    private var listener: SignInListener? = null

    fun setListener(listener: SignInListener) {
        this.listener = listener
    }

    fun authWithUser(signIn: SignInParams) {

        addDisposable(disposables) {
            applySchedulers(userApi.signIn(signIn))
                .subscribeWith(AuthCallback())
        }
    }

    fun confirmCode(phone: String, code: String) {

        addDisposable(disposables) {
            applySchedulers(userApi.confirmCode(code = code, phone = phone))
                .subscribeWith(ConfirmCodeCallback())
        }
    }

    fun loginWithSocial(signIn: SignInSocial) {
        addDisposable(disposables) {
            // onErrorReturn replaces an upstream error with the value built by ErrorHandler, so
            // such failures reach SocialLoginCallback.onSuccess instead of onError.
            applySchedulers(userApi.loginWithSocial(signIn))
                .onErrorReturn(ErrorHandler(listener))
                .subscribeWith(SocialLoginCallback())
        }
    }

    fun sendCode2(phone: String) {

        addDisposable(disposables) {
            applySchedulers(userApi.sendCode(phone))
                .subscribeWith(SendCodeCallback())
        }
    }

    inner class SendCodeCallback: DisposableSingleObserver<Any>() {

        override fun onSuccess(data: Any) {
            listener?.onCodeSent(data)
        }

        override fun onError(e: Throwable) {
            listener?.onMessage(e.localizedMessage ?: "")
        }
    }

    inner class ConfirmCodeCallback : DisposableSingleObserver<SignInResponse>() {

        override fun onSuccess(data: SignInResponse) {
            // A session list wins over a token: if both are present, only onSessionList fires, and
            // if neither is, the listener is not called at all.
            if (data.data != null) {
                if (data.data.sessionList != null) {
                    listener?.onSessionList(data.message, data.data.sessionList)
                } else if (data.data.garratixToken != null) {
                    listener?.onSignIn(data.data)
                }
            } else {
                listener?.onMessage(data.message)
            }
        }

        override fun onError(e: Throwable) {
            // Falls back from message to localizedMessage, then to an empty string.
            listener?.onErrorMessage(e.message ?: e.localizedMessage ?: "")
        }
    }

    inner class SocialLoginCallback : DisposableSingleObserver<SignInResponse>() {
        override fun onSuccess(data: SignInResponse) {
            // Unlike the other two callbacks, this one branches on isSuccessful instead of
            // checking data for null.
            if (data.isSuccessful) {
                if (data.data.sessionList != null) {
                    listener?.onSessionList(data.message, data.data.sessionList)
                } else if (data.data.garratixToken != null) {
                    listener?.onSignIn(data.data)
                }
            } else {
                listener?.onMessage(data.message)
            }
        }

        override fun onError(e: Throwable) {
            // toString puts the exception class name before the message.
            listener?.onErrorMessage(e.toString())
        }

    }

    inner class AuthCallback : DisposableSingleObserver<SignInResponse>() {

        override fun onSuccess(data: SignInResponse) {
            if (data.data != null) {
                if (data.data.sessionList != null) {
                    listener?.onSessionList(data.message, data.data.sessionList)
                } else if (data.data.garratixToken != null) {
                    listener?.onSignIn(data.data)
                }
            } else {
                listener?.onMessage(data.message)
            }
        }

        override fun onError(e: Throwable) {
            // localizedMessage may be null, in which case an empty string is passed.
            listener?.onErrorMessage(e.localizedMessage ?: "")
        }
    }
}
