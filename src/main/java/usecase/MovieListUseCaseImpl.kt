/*
 * Serves MovieFilterApi by forwarding filtered-list, history-clearing and filter-option calls to
 * HomeRepository, each wrapped by BaseUseCase's handle into a Resource.
 */
package usecase

import app.common.result.Resource
import app.data.prefs.Session
import app.network.api.MovieFilterApi
import garratix.domain.remote.BaseUseCase
import repository.HomeRepository
import garratix.tv.data.tv.models.FilterElements
import garratix.tv.data.tv.models.MovieListDto

class MovieListUseCaseImpl(
    private val repo: HomeRepository,
    appCacheData: Session
) : BaseUseCase(appCacheData), MovieFilterApi {

    /**
     * getMoviesList takes its arguments in a different order from this signature (page, year,
     * genre, country, sort, query), so both sides must stay matched when either changes; null
     * filters are passed on as they are.
     */
    override suspend fun getFilteredMovies(
        parentId: Int,
        sort: Int?,
        year: Int?,
        genre: Int?,
        country: Int?,
        query: String
    ): Resource<MovieListDto> {
        // The preview asks for the first page; the list's parent id has no place in this request.
        return handle { repo.getMoviesList(1, year, genre, country, sort, query) }
    }

    override suspend fun clearHistory(): Resource<Any> {
        return handle { repo.clearHistory() }
    }

    override suspend fun getFilterElements(): Resource<FilterElements> {
        return handle { repo.getFilterElements() }
    }
}
