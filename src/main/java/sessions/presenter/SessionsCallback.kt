package sessions.presenter

import app.errors.ErrorCallback

/**
 * What SessionInteractor reports to SessionsPresenter. Failures that the Rx error mapper
 * (app.errors.CallbackObserver) catches arrive as [onException], which is [onSessionsLoadFailed] here.
 */
interface SessionsCallback : ErrorCallback {
    fun onSessionsLoaded(obj: Any?)
    fun onSessionsLoadFailed(t: Throwable?)
    fun onSessionTerminated(message: String)
    fun onTerminateSuccess(message: String)

    override fun onException(throwable: Throwable) = onSessionsLoadFailed(throwable)
}
