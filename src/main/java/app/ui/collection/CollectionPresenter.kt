/*
 * Pages through the collection for its view, registering itself as the interactor's listener on
 * construction and requesting the current page. refresh cancels pending requests, empties the view
 * and restarts at page 1.
 */
package app.ui.collection

import uz.turontelecom.garratix.core.client.models.collections.Movie

class CollectionPresenter(
    val view: CollectionView,
    private val interactor: CollectionInteractor
) : CollectionListener {

    private var page: Int = 1

    init {
        interactor.setListener(this)
    }

    @Synchronized
    fun loadNextPage() {
        view.showLoading()
        interactor.loadCollection(page)
    }

    fun detach() {
        interactor.clear()
    }

    fun stop() {
        view.hideLoading()
        interactor.dispose()
    }

    @Synchronized
    fun refresh() {
        interactor.clear()
        page = 1
        view.clearMovies()
        loadNextPage()
    }

    override fun onMoviesLoaded(movieList: List<Movie>) {
        // The counter moves only on success, so after page 1 loads the next call asks for page 2,
        // while a failed page is requested again.
        page++
        view.hideLoading()
        view.showMovies(movieList)
        view.onPageLoaded()
    }

    override fun onFailure(e: Throwable?) {
        view.hideLoading()
        view.onLoadFailed()
    }

    override fun onError(s: String?) {
        view.hideLoading()
        s?.let { view.showMessage(it) }
        view.onLoadFailed()
    }
}
