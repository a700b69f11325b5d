/*
 * Pages country movies into a TalreNixView through TalreNixInteractor and acts as its listener.
 * page starts at 1 and advances on each non-null result. firstLoad picks which endpoint
 * loadNextPage uses. firstResponse lets only the first result show the empty-list state. For
 * example, with firstLoad true, loadNextPage(5) requests page 1 from loadMoviesByCountry. A reply
 * with no movies calls showEmptyList and still moves page to 2.
 */
package app.talrenix

import uz.turontelecom.garratix.core.client.models.countryView.Movies

class TalreNixPresenter(private val view: TalreNixView, private val interactor: TalreNixInteractor) : TalreNixListener {


    private var page = 1
    private var firstResponse = true
    private var firstLoad = true

    init {
        this.interactor.setListener(this)
    }


    @Synchronized
    fun loadNextPage(countryId: Int) {
        view.showLoading()
        if (firstLoad) {
            interactor.loadMoviesByCountry(page, countryId)
        } else {
            interactor.loadPopularMovies(page, countryId)
        }
    }

    fun stopLoading() {
        interactor.clearRequests()
    }

    @Synchronized
    fun refresh() {
        // Resets only the page and the view. It does not reset firstResponse or request anything,
        // so loadNextPage must follow.
        page = 1
        view.clearMovies()
        view.showLoading()
    }

    override fun onFailure(e: Throwable?) {
        view.hideLoading()
        view.showFailure()
    }

    override fun onDataLoaded(data: Any?) {
        view.hideLoading()
        if (data != null) {
            if (data is Movies) {
                if (firstResponse) {
                    if (data.movies.size == 0)
                        view.showEmptyList()
                    else
                        view.addMovies(data.movies)
                    firstResponse = false
                } else {
                    view.addMovies(data.movies)
                }
            }
            // Advances for any non-null data, even when it is not Movies.
            page++
        }
    }

    fun setFirstLoad(firstLoad: Boolean) {
        this.firstLoad = firstLoad
    }


    override fun onError(s: String?) {
        view.hideLoading()
        view.showError(s)
    }

    fun onDetach() {
        view.hideLoading()
        // Disposes the interactor's container, and its next load makes a new one.
        interactor.cancelRequest()
    }

    fun getView(): TalreNixView {
        return view
    }
}
