/*
 * Holds filter and search state for a movie list and exposes it both as paged data and as one-shot
 * request results. Setters such as updateFilters, setFilterIds and setSearchQuery only change
 * fields. moviesPaging reads those fields each time the Pager builds a new paging source, while
 * loadMovies reads them immediately and reports through moviesState. Filter elements are requested
 * once at construction into filterFlow, and clearHistory reports through historyState, with
 * Loading emitted before the result for both movies and history.
 */
package movielist

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.common.result.Resource
import app.network.api.MovieFilterApi
import app.ui3.BaseViewModel
import garratix.tv.data.tv.models.FilterData
import garratix.tv.data.tv.models.FilterElements
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.data.tv.models.MovieListDto
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import paging.HistoryMoviePagingSource
import paging.MovieListPagingSource

class MovieListViewModel(
    movieListDS: MovieListPagingSource,
    historyListDS: HistoryMoviePagingSource,
    private val moviesUseCase: MovieFilterApi
) : BaseViewModel() {

    /**
     * Created without replay, so, like the other shared flows here, each emission reaches only the
     * collectors subscribed when it is sent.
     */
    private val filterFlow = MutableSharedFlow<Resource<FilterElements>>()

    var filterData = FilterData()

    /**
     * Filled only through setFilterElements; nothing in this class copies the filterFlow result
     * into it.
     */
    private var filterElements: FilterElements? = null

    private val historyState = MutableSharedFlow<Resource<Any>>()
    val getHistoryState: SharedFlow<Resource<Any>>
        get() = historyState

    fun getFilterElements(): FilterElements? {
        return filterElements
    }

    val getFilterState: SharedFlow<Resource<FilterElements>>
        get() = filterFlow


    init {
        loadFilterElements()
    }

    private var mediaType: Int? = null

    private var genreId: Int? = null
    private var yearId: Int? = null
    private var countryId: Int? = null
    private var sortId: Int? = null

    private var languageId: Int? = null

    private var searchQuery: String? = null

    val getMediaType: Int?
        get() = mediaType

    private val moviesState = MutableSharedFlow<Resource<MovieListDto>>()
    val getMoviesState: SharedFlow<Resource<MovieListDto>>
        get() = moviesState

    /**
     * The factory lambda runs for each new paging generation, so values changed through
     * updateFilters take effect on the next refresh, not on the current stream; cachedIn keeps
     * loaded pages for collectors within viewModelScope.
     */
    val moviesPaging: StateFlow<PagingData<MovieItemDto>> = Pager(PagingConfig(pageSize = 10)) {
        movieListDS.withFilters(
            getMediaType,
            genreId,
            yearId,
            page,
            sortId,
            countryId,
            languageId,
            getSearchQuery()

        )
    }.flow.cachedIn(viewModelScope).stateIn(viewModelScope, SharingStarted.Lazily, PagingData.empty())

    /**
     * Declared after moviesPaging but read only inside its factory lambda, which runs after
     * construction, so this initializer has already been applied by then.
     */
    private var page: Int? = -10

    val getPage: Int?
        get() = page

    fun loadMovies(query: String?) {
        // A null query keeps the previous one, so loadMovies(null) after setSearchQuery("x") still
        // searches for x.
        this.searchQuery = query ?: searchQuery

        if (page == null) return // Stop execution if page is null

        launchScoped {

            moviesState.emit(Resource.Loading)

            // A null stored query is sent as an empty string.
            val result: Resource<MovieListDto> = moviesUseCase.getFilteredMovies(
                parentId = page!!,
                genre = genreId,
                year = yearId,
                sort = sortId,
                country = countryId,
                query = getSearchQuery().orEmpty()
            )

            moviesState.emit(result)
        }
    }

    /**
     * Overwrites every field, including with null; unlike loadMovies, a null query here clears the
     * stored search.
     */
    fun updateFilters(
        catId: Int,
        genre: Int?,
        year: Int?,
        country: Int?,
        sortId: Int?,
        page: Int?,
        langId: Int?,
        query: String?
    ) {


        this.mediaType = catId
        this.genreId = genre
        this.yearId = year
        this.countryId = country
        this.sortId = sortId
        this.page = page
        this.languageId = langId
        this.searchQuery = query

    }

    fun clearHistory() {

        launchScoped {

            historyState.emit(Resource.Loading)

            val result: Resource<Any> = moviesUseCase.clearHistory()

            historyState.emit(result)

        }
    }

    fun setSearchQuery(query: String?) {
        this.searchQuery = query
    }

    fun getSearchQuery(): String? {
        return this.searchQuery
    }

    /**
     * Changes only these four ids; mediaType, page, language and query keep their values.
     */
    fun setFilterIds(year: Int?, genre: Int?, country: Int?, sort: Int?) {
        this.genreId = genre
        this.yearId = year
        this.countryId = country
        this.sortId = sort
    }


    fun setFilterElements(
        filterData: FilterElements?
    ) {
        this.filterElements = filterData
    }



    private fun loadFilterElements() {


        launchScoped {
            val result: Resource<FilterElements> = moviesUseCase.getFilterElements()
            filterFlow.emit(result)
        }

    }

    /**
     * A copy of historyListDS is handed to each generation, because Paging needs a fresh source
     * after every invalidation.
     */
    val historyPaging: StateFlow<PagingData<MovieItemDto>> = Pager(PagingConfig(pageSize = 10)) { historyListDS.copy() }
        .flow
        .cachedIn(viewModelScope)
        .stateIn(viewModelScope, SharingStarted.Lazily, PagingData.empty())

}
