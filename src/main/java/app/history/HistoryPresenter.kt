/*
 * Drives a MovieListView from history pages. It registers itself as the HistoryInteractor's
 * listener in its constructor. page starts at 1 and is sent with each request. It rises after
 * every successful response, so repeated requestPage calls step through the pages. refresh clears
 * the list and rewinds to page 1. firstLoad lets only the first response with a non-null movie
 * list choose between the empty state and the movies.
 */
package app.history

import uz.turontelecom.garratix.core.client.models.Data

class HistoryPresenter : MoviesView {
    val view: MovieListView
    private val interactor: HistoryInteractor
    private var page = 1
    private var firstLoad = true

    constructor(view: MovieListView, interactor: HistoryInteractor) {
        this.view = view
        this.interactor = interactor
        interactor.setListener(this)
    }

    fun onDetach() {
        view.hideLoading()
        interactor.dispose()
    }

    @Synchronized
    fun requestPage() {
        view.showLoading()
        interactor.loadHistory(page)
    }

    fun cancelRequests() {
        interactor.clearDisposables()
    }

    @Synchronized
    fun refresh() {
        // Resets the page but not firstLoad, so after the first response an empty refresh goes to
        // showMovies, not showEmptyState.
        page = 1
        view.clearMovies()
        requestPage()
    }

    override fun onDataLoaded(movies: Any?) {
        view.hideLoading()
        // The page advances even when the payload is not Data or has no movie list. For example,
        // responses for pages 1 and 2 leave page at 3.
        page++
        if (movies is Data) {
            val data: Data = movies as Data
            if (data.getMovies() != null) {
                if (firstLoad) {
                    if (data.getMovies().size == 0) {
                        view.showEmptyState()
                    } else {
                        view.showMovies(data.getMovies())
                    }
                    firstLoad = false
                } else {
                    view.showMovies(data.getMovies())
                }
            }
        }
    }

    /**
     * Unlike onError, a failure shows the no-connection view with no message.
     */
    override fun onFailure(e: Throwable?) {
        view.hideLoading()
        view.showNoConnection()
    }

    /**
     * Receives the text built by the interactor's onError from the throwable's toString.
     */
    override fun onError(s: String?) {
        view.hideLoading()
        view.showMessage(s)
    }
}
