/*
 * Keeps the query, page and year filter for a movie list screen and sends them to
 * MovieSearchInteractor, which reports back through this presenter as its MovieListDisplay. The
 * page number goes up by one after each successful result, so loadMore fetches the next page for
 * the same query and filter.
 */
package app.movielist

import uz.turontelecom.garratix.core.client.models.videoList.Movie

class MovieSearchPresenter constructor(private val view: MovieListCallbacks, private val interactor: MovieSearchInteractor) : MovieListDisplay {

    private var query: String? = null
    private var page: Int = 1
    // -1 means no year filter
    private var filterYear: Int = -1

    init {
        interactor.setListener(this)
    }

    override fun showMovies(data: List<Movie>) {
        view.hideLoading()
        view.showMovies(data)
        // Example: a search starts at page 1, a success moves it to 2, and the next loadMore asks
        // for page 2.
        page++
    }

    @Synchronized fun pauseSearch(){
        // Cancels pending requests; a later search builds a new container.
        interactor.dispose()
    }

    @Synchronized fun resumeSearch(){
        // Only drops pending requests; it does not repeat the last search.
        interactor.clear()
    }

    override fun onException(throwable: Throwable?) {
        view.hideLoading()
        view.showFailure(throwable)
    }

    override fun onError(text: String?) {
        view.showError(text!!)
    }

    fun loadMore(){
        // After reset sets the query to "", loadMore loads nothing.
        if (query != null && !query.equals("")){
            if (filterYear == -1){
                search(query!!)
            } else {
                searchByYear(query!!, filterYear)
            }
        }
    }

    @Synchronized fun reset(){
        view.showEmpty()
        page = 1
        query = ""
        // The page is set to 1 first, so the empty search starts from the first page.
        search("")
    }

    /**
     * search does not reset the page, so call this before a new query or it keeps the old page
     * count.
     */
    fun resetPage(){
        page = 1
    }

    @Synchronized fun search(newText: String){
        filterYear = -1
        view.showLoading()
        query = newText
        interactor.search(newText, page)
    }

    @Synchronized fun searchByYear(newText: String, year: Int){
        // The year is kept so loadMore keeps filtering by it until a plain search clears it.
        filterYear = year
        view.showLoading()
        query = newText
        interactor.searchByYear(newText, page, year)
    }
}
