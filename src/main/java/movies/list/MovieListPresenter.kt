/*
 * Drives a paged movie list for one module. loadModule fetches the next page, plain or filtered,
 * through MovieListInteractor, which reports back through this presenter as its
 * VideoListUpdateView. Each successful page advances page, so repeated loadModule calls move
 * forward until reload or resetPage sets it back to 1. applyFilter builds query parameters from a
 * FilterRequest only while filterActive is set, and falls back to an unfiltered reload when no
 * filter field is set.
 */
package movies.list

import uz.turontelecom.garratix.core.client.models.videoList.Movie
import uz.turontelecom.core.models.filter.FilterRequest

class MovieListPresenter(private val view: VideoListView, private val interactorImpl: MovieListInteractor) : VideoListUpdateView {
    private var filterRequest: FilterRequest? = null
    private var page = 1
    private var moduleId = 0
    private var filterActive = false
    /**
     * After a filtered applyFilter this always holds module_id and page, so more than two entries
     * means at least one filter field was set.
     */
    private val queryParams = HashMap<String, String>()

    init {
        this.interactorImpl.setListener(this)
    }

    override fun showMovies(data: List<Movie?>) {
        view.hideProgress()
        view.showMovies(data)
        // Page advances only on success; an error leaves it unchanged, so the same page is
        // requested again.
        page++
    }

    @Synchronized
    fun cancelRequest() {
        interactorImpl.cancel()
    }

    fun resetFilter() {
        filterRequest = null
        filterActive = false
    }

    override fun onError(e: String?) {
        view.hideProgress()
        view.showMessage(e!!)
    }

    override fun onException(e: Throwable?) {
        view.hideProgress()
        view.showError(e)
    }

    @Synchronized
    fun clearRequest() {
        interactorImpl.clear()

    }

    fun setFilterActive(isActive: Boolean) {
        filterActive = isActive
    }

    @Synchronized
    fun loadModule(module: Int) {
        view.showProgress()
        moduleId = module
        // For example, with only genre set there are 3 entries, which is more than 2, so the
        // stored filter is applied again with the current page.
        if (filterActive && queryParams.values.size > 2) {
            filterRequest?.let { applyFilter(it) }
        } else
            interactorImpl.loadMovies(page, module)
    }

    @Synchronized
    fun applyFilter(filterRequest: FilterRequest?) {
        this.filterRequest = filterRequest
        if (filterRequest == null || (!filterActive)) {
            reload()
        } else {
            view.showProgress()
            if (filterActive) {
                queryParams.clear()
                if (filterRequest.country != null) {
                    queryParams["country"] = filterRequest.country.toString()
                }
                if (filterRequest.genre != null) {
                    queryParams["genre"] = filterRequest.genre.toString()
                }
                if (filterRequest.quality!!.isNotEmpty()) {
                    queryParams["quality"] = filterRequest.quality!!.toString()
                }
                if (filterRequest.yearStart != null) {
                    queryParams["year_start"] = filterRequest.yearStart.toString()
                }
                if (filterRequest.yearEnd != null) {
                    queryParams["year_end"] = filterRequest.yearEnd.toString()
                }

                // Written after the filter keys, using the moduleId from the last loadModule and
                // the page that this load will fetch.
                queryParams["module_id"] = moduleId.toString()
                queryParams["page"] = page.toString()
            }
            // With only module_id and page present, meaning no country, genre, quality or years,
            // the list reloads unfiltered.
            if (queryParams.values.size > 2)
                interactorImpl.loadMoviesWithFilter(queryParams)
            else {
                reload()
            }
        }
    }

    @Synchronized
    fun reload() {
        view.clearMovies()
        // The list is cleared and restarted at page 1, then loadModule picks a filtered or plain
        // load.
        page = 1
        loadModule(moduleId)
    }

    fun resetPage() {
        page = 1
    }

    @Synchronized
    fun search(newText: String) {
        view.showProgress()
        interactorImpl.searchMovies(newText, page, moduleId)
    }
}
