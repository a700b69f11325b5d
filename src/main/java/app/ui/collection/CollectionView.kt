package app.ui.collection

import uz.turontelecom.garratix.core.client.models.collections.Movie

/**
 * The collections list (injection.CacheHolder) as CollectionPresenter sees it. The presenter's
 * calls reach the screen's own methods through the defaults below.
 */
interface CollectionView {
    fun showLoading()
    fun hideLoading()
    fun showCollections(movieList: List<Movie>)
    fun showError(error: String)
    fun showNoConnectionView()
    fun hideNoConnectionView()
    fun resetAdapter()
    fun showFilterButton()
    fun hideFilterButton()

    fun clearMovies() = resetAdapter()

    fun showMovies(movieList: List<Movie>) = showCollections(movieList)

    fun onPageLoaded() = hideNoConnectionView()

    fun onLoadFailed() = showNoConnectionView()

    fun showMessage(message: String) = showError(message)
}
