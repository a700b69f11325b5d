/*
 * Ends a login session through the auth API off the main thread and passes the server's answer to
 * a SessionListener as either a message or an error. Requests collect in a CompositeDisposable
 * that clear empties but keeps usable, while dispose shuts it until destroySession builds a new
 * one.
 */
package app.session

import locator.ServiceLocator
import api.AuthApi
import uz.turontelecom.garratix.core.client.models.sessionDestroy.SessionResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class SessionInteractor(private val networkServiceUtil: ServiceLocator) {
    var view: SessionListener? = null
        private set
    private var disposables: CompositeDisposable? = null
    private val api: AuthApi?

    init {
        api = networkServiceUtil.get(AuthApi::class.java)
    }

    fun dispose() {
        if (disposables != null && !disposables!!.isDisposed) disposables!!.dispose()
    }

    /**
     * Cancels pending requests but leaves the container open, so the next request reuses it.
     */
    fun clear() {
        if (disposables != null) disposables!!.clear()
    }

    @Synchronized
    fun destroySession(sessionId: String) {
        // Recreate the container when it is missing or already disposed
        if (disposables == null || disposables!!.isDisposed) disposables = CompositeDisposable()
        if (api != null) {
            val single = api!!.destroySession(sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            disposables?.add(single.subscribeWith(object : DisposableSingleObserver<SessionResponse>() {
                override fun onSuccess(data: SessionResponse) {
                    // The reply's success flag picks between message and error; a successful reply
                    // without a message shows an empty message.
                    if (data.isSuccessFull) {
                        view?.showMessage(data.message ?: "")
                    } else {
                        // A failed reply without a message reports an empty error.
                        view?.showError(data.message ?: "")
                    }
                }

                override fun onError(e: Throwable) {
                    // Falls back to toString when there is no localized message, which still gives
                    // the exception's class name.
                    view?.showError(e.localizedMessage ?: e.toString())
                }
            }))
        }
    }

    fun setListener(listener: SessionListener) {
        view = listener
    }
}
