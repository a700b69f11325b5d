package app.tv.channels

import app.errors.ErrorCallback
import uz.turontelecom.garratix.core.client.models.tvCategorized.channels.CategoryTvListResponse

/**
 * What TvInteractor (a category's channels, a channel's play link) reports to TvPresenter. Failures
 * caught by the Rx error mapper (app.errors.ErrorHandler) arrive as [onException] = [onLoadFailure].
 */
interface TvListener : ErrorCallback {
    fun onCategoriesLoaded(data: CategoryTvListResponse)
    fun onPlayUrlLoaded(link: String)
    fun onLoadFailure(e: Throwable?)

    override fun onException(throwable: Throwable) = onLoadFailure(throwable)
}
