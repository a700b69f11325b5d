/*
 * Shows paged favourite movies. In init it registers itself as the interactor's listener, requests
 * the current page, and on each callback hides loading and updates the view. firstLoad lets only
 * the first result choose between the empty state and the list. refresh resets the page and
 * firstLoad and clears the view before reloading.
 */
package app.ui.movies

import uz.turontelecom.garratix.core.client.models.Data

class FavouritePresenter(
    private val view: MovieListView,
    private val interactor: FavouriteInteractor
) : BaseMovieListView {
    private var firstLoad = true

    private var page = 1


    init {
        interactor.listener = this
    }

    fun cancelRequests() {
        view.hideLoading()
        interactor.dispose()
    }

    fun getView(): MovieListView {
        return view
    }

    @Synchronized
    fun loadNextPage() {
        view.showLoading()
        interactor.loadFavourites(page)
    }

    fun stop() {
        interactor.stop()
    }

    @Synchronized
    fun refresh() {
        // Clearing pending subscriptions first stops an older page's response from arriving after
        // the reset.
        interactor.stop()
        page = 1
        firstLoad = true
        view.clearMovies()
        view.showLoading()
        loadNextPage()
    }

    override fun onDataLoaded(data: Any?) {
        view.hideLoading()
        if (data == null) {
            return
        }
        if (data is Data) {
            if (firstLoad) {
                if (data.movies.isEmpty())
                    view.showEmptyState()
                else
                    view.showMovies(data.movies)
                firstLoad = false
            } else
                view.showMovies(data.movies)
        }
        // The page advances after every non-null response, even one that is not Data. For example,
        // 1 becomes 2.
        page++
    }

    override fun onFailure(e: Throwable) {
        view.hideLoading()
        view.showNoConnection()
    }

    override fun onError(error: String) {
        view.hideLoading()
        view.showMessage(error)
    }

}
