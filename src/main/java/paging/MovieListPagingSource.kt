/*
 * Serves movie pages from one of several repository calls, chosen by a numeric source id and a set
 * of filter fields. The fields are filled only by withFilters, which builds a new configured
 * instance. load reads the page key and passes the request to the base class's handle.
 */
package paging

import garratix.domain.remote.BasePagingSource
import garratix.tv.data.tv.models.MovieItemDto
import repository.HomeRepository

class MovieListPagingSource(private val repo: HomeRepository) : BasePagingSource<MovieItemDto>(){
    /**
     * Stays null on an instance not built through withFilters, and then every load returns an
     * Error result.
     */
    private var sourceId : Int? = null
    private var genreId : Int? = null
    private var yearFrom : Int? = null
    private var yearTo : Int? = null
    private var ratingFrom : Int? = null
    private var ratingTo : Int? = null
    private var countryId : Int? = null
    private var searchText : String? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MovieItemDto> {

        // The first load has no key and starts at page 1.
        val page = params.key ?: 1

        if (sourceId == null){
            return LoadResult.Error(Exception())
        }

        return handle(page) {
            // Ids 12 to 18 select the repository call. Any other id falls back to a getMovies
            // call.
            when(sourceId) {
                13 -> repo.getFavouriteMoviesListPage(page, yearFrom, genreId, ratingTo, ratingFrom)
                // Fields are passed under other parameter names here: ratingTo as country,
                // ratingFrom as sort and yearTo as type.
                12 -> repo.getMoviesListPage(page, years = yearFrom, genres = genreId, country = ratingTo, sort = ratingFrom, type = yearTo, query = searchText)
                // Ids 14 to 17 dereference their filter with !!, so a field left null in
                // withFilters throws NullPointerException inside the handle block.
                14 -> repo.getMovieListByYear(year = yearFrom!!, page = page, perPage = 20)
                15 -> repo.getMovieListByGenre(genreId = genreId!!, page = page, perPage = 20)
                16 -> repo.getMovieListByCountry(countryId = ratingTo!!, page = page, perPage = 20)
                17 -> repo.getSelectionPagedItems(countryId!!, page)
                18 -> repo.search(searchText ?: "", page = page!!)


                else -> repo.getMoviesListPage(page, yearFrom, null, null, ratingFrom, genreId, null)




            }
        }



    }


    /**
     * Returns a new instance and leaves this one unchanged. moduleId goes to genreId, year_range
     * to yearTo, start_year to ratingFrom, end_year to ratingTo and min_rating to countryId; for
     * example, withFilters(15, 7, search = null) loads getMovieListByGenre for genre 7, 20 per
     * page.
     */
    fun withFilters( source : Int? , moduleId: Int?, year: Int? = null, year_range: Int? = null, start_year: Int? = null, end_year: Int? = null,  min_rating: Int? = null, search: String?) : MovieListPagingSource {
        return MovieListPagingSource(repo = repo).apply {
            this.sourceId = source
            this.genreId = moduleId
            this.yearFrom = year
            this.yearTo = year_range
            this.ratingFrom = start_year
            this.ratingTo = end_year
            this.countryId = min_rating
            this.searchText = search

        }
    }

    companion object

}
