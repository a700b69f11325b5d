package home

import uz.turontelecom.garratix.core.client.models.main.Data

/**
 * The home feed screen as HomePresenter drives it (app.downloads.HomeFragment).
 */
interface HomeView {
    fun showLoading()
    fun hideLoading()
    fun showError(message: String?)
    fun showNoConnection()

    /** Adds the feed's sections (banners, movie rows, collections, TV channels). */
    fun showHomeList(homeList: ArrayList<Data>)

    fun clearAdapter()

    /** A channel's stream link is ready: play it. */
    fun onLinkClick(link: String)

    /**
     * Called when the feed starts again. The screen sets its views up once, in
     * BaseScreenFragment.initViews(view), so there is nothing left to do here by default.
     */
    fun initViews() {}
}
