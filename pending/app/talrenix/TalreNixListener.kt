package app.talrenix

import app.errors.ErrorCallback

/**
 * What TalreNixInteractor reports to TalreNixPresenter. Failures caught by the Rx error mapper
 * (app.errors.CallbackObserver) arrive as [onException], which is [onFailure] here.
 */
interface TalreNixListener : ErrorCallback {
    fun onDataLoaded(data: Any?)
    fun onFailure(e: Throwable?)

    override fun onException(throwable: Throwable) = onFailure(throwable)
}
