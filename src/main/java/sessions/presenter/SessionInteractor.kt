/*
 * Sends the account API's session requests (listing sessions, ending one session, ending all of
 * them) and reports each outcome to a SessionsCallback presenter. Every request method first makes
 * sure a live CompositeDisposable exists. It then subscribes the API call on the IO scheduler,
 * observes it on the Android main thread, and adds the subscription to that container, so
 * dispose() or clearDisposables() can cancel whatever is pending. The AuthApi is looked up once
 * from the service locator at construction; when that lookup gives null, the request methods do
 * nothing.
 */
package sessions.presenter

import api.AuthApi
import app.errors.CallbackObserver
import app.prefs.AppPreferences
import locator.ServiceLocator
import uz.turontelecom.garratix.core.client.models.sessionDestroy.SessionResponse
import uz.turontelecom.garratix.core.client.models.sessions.SessionsListResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class SessionInteractor(private val networkServiceUtil: ServiceLocator, preferencesUtil: AppPreferences) {
    private val sessionApi: AuthApi?
    private var presenter: SessionsCallback? = null
    private var disposables: CompositeDisposable? = null
    fun setPresenter(presenter: SessionsCallback?) {
        this.presenter = presenter
    }

    fun getPresenter(): SessionsCallback? {
        return presenter
    }

    /**
     * Disposing the container cancels every pending request, so none of their handlers reports to
     * the presenter afterwards.
     */
    fun dispose() {
        if (disposables != null && !disposables!!.isDisposed) disposables!!.dispose()
    }

    @Synchronized
    fun destroySessions() {
        // A new container replaces the old one when there is none or isDisposed returns true, so requests
        // still work after dispose(). @Synchronized stops two callers from replacing it at once.
        if (disposables == null || disposables!!.isDisposed) disposables = CompositeDisposable()
        if (sessionApi != null) {
            // This sends destroySessions(), and a successful reply goes
            // to onTerminateSuccess.
            disposables!!.add(sessionApi.destroySessions()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<SessionResponse>() {
                        override fun onSuccess(t: SessionResponse) {
                            // A reply whose isSuccessFull is false is reported as an error with
                            // the server's message, or with an empty string when that message is
                            // null.
                            if (t.isSuccessFull) {
                                if (presenter != null) presenter!!.onTerminateSuccess(t.message.orEmpty())
                            } else {
                                if (presenter != null) presenter!!.onError(t.message.orEmpty())
                            }
                        }

                        override fun onError(e: Throwable) {
                            // localizedMessage may be null; SessionsPresenter.onError then shows
                            // the generic load error instead of a message.
                            if (presenter != null) presenter!!.onError(e.localizedMessage)
                        }
                    }))
        }
    }

    fun clearDisposables() {
        // clear all current disposables which was added before
        if (disposables != null) {
            // This calls clear() and keeps the container for later requests, unlike dispose(), which
            // calls dispose() only when isDisposed is false.
            disposables!!.clear()
        }
    }

    @Synchronized
    fun terminateSession(sessionID: String) {
        if (disposables == null || disposables!!.isDisposed) disposables = CompositeDisposable()
        if (sessionApi != null) {
            // Follows the same pattern as destroySessions, but a successful reply goes to
            // onSessionTerminated for this single session id.
            disposables!!.add(sessionApi.destroySession(sessionID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<SessionResponse>() {
                        override fun onSuccess(t: SessionResponse) {
                            if (t.isSuccessFull) {
                                if (presenter != null) presenter!!.onSessionTerminated(t.message.orEmpty())
                            } else {
                                if (presenter != null) presenter!!.onError(t.message.orEmpty())
                            }
                        }

                        override fun onError(e: Throwable) {
                            if (presenter != null) presenter!!.onError(e.localizedMessage)
                        }
                    }))
        }
    }

    @Synchronized
    fun loadSessions() {
        if (disposables == null || disposables!!.isDisposed) disposables = CompositeDisposable()
        if (sessionApi != null) {
            // onErrorReturn turns a getSessions failure into whatever value CallbackObserver
            // produces, and that value arrives in onSuccess. The CallbackObserver is built with
            // the presenter held at the moment of the call. SessionsPresenter.onSessionsLoaded
            // takes Any? and unpacks the value only when it is a SessionsListResponse.
            disposables!!.add(sessionApi.getSessions()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(CallbackObserver<SessionsListResponse>(presenter))
                    .subscribeWith(object : DisposableSingleObserver<SessionsListResponse>() {
                        override fun onSuccess(t: SessionsListResponse) {
                            // These handlers use presenter without a null check, so setPresenter
                            // must have been given a non-null presenter before the reply arrives.
                            presenter!!.onSessionsLoaded(t)
                        }

                        override fun onError(e: Throwable) {
                            presenter!!.onError(e.toString())
                        }
                    }))
        }
    }

    init {
        sessionApi = networkServiceUtil[AuthApi::class.java]
    }
}
