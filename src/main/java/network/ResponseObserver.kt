package network

import app.auth.AuthListener
import io.reactivex.rxjava3.functions.Function

/**
 * Error mapper for app.auth.AuthInteractor's Single.onErrorReturn: hands the failure to
 * [listener].onNetworkError and yields null, so the subscriber's onError follows.
 */
class ResponseObserver<T>(private val listener: AuthListener?) : Function<Throwable, T> {
    override fun apply(throwable: Throwable): T? {
        listener?.onNetworkError(throwable)
        return null
    }
}
