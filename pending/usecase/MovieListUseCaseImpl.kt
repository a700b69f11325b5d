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

    override suspend fun getMovieList(
        page: Int,
        categoryId: Int?,
        genreId: Int?,
        ratingValue: Int?,
        sorting: Int?,
        searchQuery: String
    ): Resource<MovieListDto?> {
        return handle { repo.getMoviesList(page, categoryId, genreId, ratingValue, sorting, searchQuery) }
    }

    override suspend fun clearHistory(): Resource<Any> {
        return handle { repo.clearHistory() }
    }

    override suspend fun getFilterElements(): Resource<FilterElements?> {
        return handle { repo.getFilterElements() }
    }
}
