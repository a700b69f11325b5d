/*
 * Connects a channel page view to TvInteractor: each request shows loading, and every callback
 * hides it and shows channels, opens the player or reports an error. It registers itself as the
 * listener in init, before any load can start. preferencesUtil must be assigned before
 * requestPlayLink runs.
 */
package app.tv.channels

import app.prefs.AppPreferences as PreferencesUtil
import app.ui2.HashUtil
import uz.turontelecom.garratix.core.client.models.tvCategorized.channels.CategoryTvListResponse

class TvPresenter(val view: ChannelPageView, private val interactor: TvInteractor) : TvListener {

    private var currentPage: Int = 0
    lateinit var preferencesUtil: PreferencesUtil
    init {
        interactor.setListener(this)
    }

    override fun onPlayUrlLoaded(link: String) {
        view.hideLoading()
        view.openPlayer(link)
    }

    override fun onCategoriesLoaded(data: CategoryTvListResponse) {
        view.hideLoading()
        view.showChannels(data.channelList)
    }

    @Synchronized
    fun requestPlayLink(id: Int) {
        view.showLoading()
        // The hash covers the channel id, "hls" and the current access token, so it changes
        // whenever the token changes.
        val tokenId = id.toString() + "hls" + preferencesUtil.getAccessToken() + "YOUR_HASH_SALT"
        interactor.loadPlayLink(id, HashUtil.hash(tokenId))
    }


    override fun onLoadFailure(e : Throwable?) {
        view.hideLoading()
        view.showErrorView()
    }

    @Synchronized
    fun setPage(page: Int) {
        view.showLoading()
        currentPage = page
        interactor.loadCategories(page)
    }

    fun onDestroy() {
        interactor.dispose()
    }

    fun refresh() {
        view.hideErrorView()
        // Reloads the last page set, or page 0 if setPage was never called.
        setPage(currentPage)
    }

    override fun onError(message : String?) {
        view.hideLoading()
        view.showMessage(message)
    }
}
