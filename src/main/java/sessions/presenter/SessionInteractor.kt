package sessions.presenter

import api.AuthApi
import app.errors.CallbackObserver
import app.prefs.AppPreferences
import locator.ServiceLocator
import uz.turontelecom.garratix.core.client.models.sessionDestroy.SessionResponse
import uz.turontelecom.garratix.core.client.models.sessions.SessionsListResponse

class SessionInteractor(private val networkServiceUtil: ServiceLocator, preferencesUtil: AppPreferences) {
    private val sessionApi: AuthApi?
    private var presenter: SessionsCallback? = null
    private var disposables: yd.b? = null
    fun setPresenter(presenter: SessionsCallback?) {
        this.presenter = presenter
    }

    fun getPresenter(): SessionsCallback? {
        return presenter
    }

    fun dispose() {
        if (disposables != null && !disposables!!.h()) disposables!!.dispose()
    }

    @Synchronized
    fun loadCurrentSession() {
        // A new container replaces the old one when there is none or h() returns true, so requests
        // still work after dispose(). @Synchronized stops two callers from replacing it at once.
        if (disposables == null || disposables!!.h()) disposables = yd.b()
        // If the locator gave no AuthApi, nothing is sent and the presenter gets no callback.
        if (sessionApi != null) {
            // Despite the method name, this sends destroySessions(), and a successful reply goes
            // to onTerminateSuccess.
            disposables!!.a(sessionApi.destroySessions()
                    .f(pe.a_2.c())
                    .c(wd.b.c())
                    .g(object : ne.a_2<SessionResponse?>() {
                        override fun onSuccess(t: SessionResponse) {
                            if (t.isSuccessFull) {
                                // A successful reply with a null message reaches no callback.
                                if (t.message != null) if (presenter != null) presenter!!.onTerminateSuccess(t.message!!)
                            } else {
                                if (presenter != null) presenter!!.onError(t.message!!)
                            }
                        }

                        override fun onError(e: Throwable) {
                            if (presenter != null) presenter!!.onError(e.localizedMessage)
                        }
                    }))
        }
    }

    fun clearDisposables() {
        // clear all current disposables which was added before
        if (disposables != null) {
            // This calls d() and keeps the container for later requests, unlike dispose(), which
            // calls dispose() only when h() is false.
            disposables!!.d()
        }
    }

    @Synchronized
    fun terminateSession(sessionID: String) {
        if (disposables == null || disposables!!.h()) disposables = yd.b()
        if (sessionApi != null) {
            disposables!!.a(sessionApi.destroySession(sessionID)
                    .f(pe.a_2.c())
                    .c(wd.b.c())
                    .g(object : ne.a_2<SessionResponse?>() {
                        override fun onSuccess(t: SessionResponse) {
                            if (t.isSuccessFull) {
                                if (t.message != null) if (presenter != null) presenter!!.onSessionTerminated(t.message!!)
                            } else {
                                if (presenter != null) presenter!!.onError(t.message!!)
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
        if (disposables == null || disposables!!.h()) disposables = yd.b()
        if (sessionApi != null) {
            disposables!!.a(sessionApi.getSessions()
                    .f(pe.a_2.c())
                    .c(wd.b.c())
                    .d(CallbackObserver<SessionsListResponse>(presenter))
                    .g(object : ne.a_2<SessionsListResponse?>() {
                        override fun onSuccess(t: SessionsListResponse) {
                            // Unlike the other requests, these callbacks dereference presenter
                            // with no null check, so setPresenter must run first.
                            presenter!!.onSessionsLoaded(t)
                        }

                        override fun onError(e: Throwable) {
                            // Passes e.toString(), while the other requests pass localizedMessage.
                            presenter!!.onError(e.toString())
                        }
                    }))
        }
    }

    init {
        // The lookup happens once, so a null result turns off every request method for the life of
        // this instance.
        sessionApi = networkServiceUtil[AuthApi::class.java]
    }
}
