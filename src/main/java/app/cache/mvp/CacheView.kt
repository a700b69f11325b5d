package app.cache.mvp

import dao.VideoCacheEntity

/**
 * The downloads screen. CachePresenter talks to it through the default methods below, which lead to
 * the methods the screen implements.
 */
interface CacheView {
    fun onDownloadsLoaded(list: ArrayList<VideoCacheEntity>?)
    fun showProgress()
    fun hideProgress()
    fun onRetry()
    fun hideProgressOnError(s: String?)

    fun showLoading() = showProgress()

    fun clearCache() = hideProgress()

    fun showCache(list: ArrayList<VideoCacheEntity>) = onDownloadsLoaded(list)

    fun showError() = hideProgressOnError(null)

    fun showErrorMessage(message: String) = hideProgressOnError(message)
}
