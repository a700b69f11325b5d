package app.tv.channels

import uz.turontelecom.garratix.core.client.models.tvCategorized.Channel

/**
 * One category's channel page (tv.TvPageFragment) as TvPresenter sees it. The presenter's calls
 * (openPlayer, showErrorView, showMessage) reach the page's own methods through the defaults below.
 */
interface ChannelPageView {
    fun showLoading()
    fun hideLoading()
    fun onMessage(message: String)
    fun playLink(link: String)
    fun showNoConnection()
    fun onLoadStarted()
    fun onLoadFinished()
    fun onShowProgress()
    fun showChannels(data: ArrayList<Channel>)
    fun reloadChannels()

    fun openPlayer(link: String) = playLink(link)

    fun showErrorView() = showNoConnection()

    /** Takes the no-connection view away before a refresh. */
    fun hideErrorView()

    fun showMessage(message: String?) = onMessage(message.orEmpty())
}
