package home

import movies.errors.ErrorHandler as ErrorCallback

/**
 * What HomeInteractor reports to HomePresenter. Network failures that the Rx error mapper
 * (app.errors.ErrorHandler) catches arrive as [onException], which is [onLoadFailed] here.
 */
interface HomeListener : ErrorCallback {
    fun onHomeLoaded(response: Any?)
    fun onLinkReady(url: String)
    override fun onError(message: String)
    fun onLoadFailed(e: Throwable)

    override fun onException(throwable: Throwable) = onLoadFailed(throwable)
}
