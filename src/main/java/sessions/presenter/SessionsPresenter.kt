/*
 * Mediates between a sessions screen and SessionInteractor, registering itself as the interactor's
 * callback in its init block. Requests from the view show a loading indicator and pass to the
 * interactor, and each callback hides the indicator and updates the view. A successful single or
 * bulk termination calls loadSessions again, so the list reflects the change.
 */
package sessions.presenter

import app.prefs.AppPreferences
import uz.turontelecom.garratix.core.client.models.sessions.SessionData
import uz.turontelecom.garratix.core.client.models.sessions.SessionsListResponse

class SessionsPresenter(private val view: SessionsView, private val interactor: SessionInteractor, preferencesUtil: AppPreferences) : SessionsCallback {
    /**
     * A reused list of the non-current sessions. It is cleared and refilled on each successful
     * load and handed to the view by reference.
     */
    private var sessions: ArrayList<SessionData>
    @Synchronized
    fun detach() {
        view.hideLoading()
        interactor.dispose()
    }

    @Synchronized
    fun destroySessions() {
        interactor.destroySessions()
    }

    @Synchronized
    fun clearSubscriptions() {
        interactor.clearDisposables()
    }

    @Synchronized
    fun terminateSession(sessionID: String) {
        view.showLoading()
        interactor.terminateSession(sessionID)
    }

    @Synchronized
    fun loadSessions() {
        view.showLoading()
        interactor.loadSessions()
    }

    override fun onSessionsLoaded(obj: Any?) {
        view.hideLoading()
        if (obj is SessionsListResponse) {
            view.showSessionsResponse(obj)
            sessions.clear()
            val size = obj.data.size
            for (i in 0 until size) {
                // For data [A (current), B, C], A goes to showCurrentSession and sessions becomes
                // [B, C].
                if (obj.data[i].isCurrent) {
                    view.showCurrentSession(obj.data[i])
                } else {
                    sessions.add(obj.data[i])
                }
            }
        }
        // This runs even when obj is not a SessionsListResponse, and in that case the view
        // receives the previous load's list unchanged.
        view.showSessions(sessions)
    }

    override fun onSessionsLoadFailed(t: Throwable?) {
        view.hideLoading()
        view.showLoadError()
    }

    override fun onSessionTerminated(message: String) {
        view.hideLoading()
        view.showMessage(message)
        loadSessions()
    }

    override fun onError(error: String?) {
        view.hideLoading()
        if (error != null) {
            view.showMessage(error)
        } else {
            view.showLoadError()
        }
    }

    /**
     * Reached through interactor.destroySessions, which sends AuthApi.destroySessions().
     */
    override fun onTerminateSuccess(message: String) {
        view.hideLoading()
        view.showTerminateSuccess()
        view.showMessage(message)
        loadSessions()
    }

    init {
        interactor.setPresenter(this)
        sessions = ArrayList()
    }
}
