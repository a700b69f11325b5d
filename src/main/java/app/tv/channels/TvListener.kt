package app.tv.channels

import app.rx.errors.ErrorListener
import uz.turontelecom.garratix.core.client.models.tvCategorized.channels.CategoryTvListResponse

/**
 * What TvInteractor (a category's channels, a channel's play link) reports to TvPresenter. Failures
 * caught by the Rx error mapper (app.rx.errors.ErrorHandler) arrive as [onThrowable] = [onLoadFailure].
 */
interface TvListener : ErrorListener {
    fun onCategoriesLoaded(data: CategoryTvListResponse)
    fun onPlayUrlLoaded(link: String)
    fun onLoadFailure(e: Throwable?)

    override fun onThrowable(throwable: Throwable) = onLoadFailure(throwable)
}
