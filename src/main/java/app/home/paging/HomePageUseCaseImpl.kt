/*
 * Serves home screen data by wrapping each repository call in handle from BaseUseCase.
 * observeSelections is a cold flow: it emits Loading, loads the selections page, then loads the
 * items of each selection before emitting one final list. getMovieStreamUrl builds an MD5 hash
 * from the id and the session token before asking for the stream.
 */
package app.home.paging

import app.network.api.HomeApi
import garratix.domain.remote.BaseUseCase
import garratix.tv.data.tv.models.MovieStreamUrlDto
import garratix.tv.data.tv.models.SelectionsDto
import garratix.tv.data.tv.remote.BasePageData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.data.prefs.Session
import repository.HomeRepository
import app.common.result.Resource
import device.Md5Util

class HomePageUseCaseImpl(
    appCache: Session,
    private val repo: HomeRepository,
) : BaseUseCase(appCache), HomeApi {

    private suspend fun loadHomeSelections(): Resource<BasePageData<SelectionsDto>> =
        handle { repo.getHomeCollections() }
    private suspend fun loadSelectionItems(id: Int) = handle { repo.getSelectionItems(id) }
    override suspend fun getBanners() = handle { repo.getHomeBanners() }

    override fun observeSelections(): Flow<Resource<List<SelectionsDto>>> = flow {
        emit(Resource.Loading)
        val result = loadHomeSelections()
        // A non-success page result is passed on unchanged, cast to the list type, instead of a
        // success.
        if (result !is Resource.Success) {
            @Suppress("UNCHECKED_CAST")
            emit(result as Resource<List<SelectionsDto>>)
        }
        result.ifSuccess { page ->
            val out = mutableListOf<SelectionsDto>()
            // Falls back to movieList when list is null, and to an empty list when both are null.
            val list = page.list ?: page.movieList.orEmpty()
            // Selections whose items fail to load are left out
            list.forEach { sel ->
                loadSelectionItems(sel.id).ifSuccess { items ->
                    sel.items = items
                    out += sel
                }
            }
            // Emitted once after every selection has been tried, even if the list is empty.
            emit(Resource.Success(out))
        }
    }

    override suspend fun getCatalogue() = handle { repo.getHomeCatalogues() }
    override suspend fun getLastWatched() = handle { repo.getLastWatchedFilms() }
    override suspend fun logout() = handle { repo.logout() }
    override suspend fun search(query: String) = handle { repo.search(query) }
    override suspend fun getMovieStreamUrl(id: Int): Resource<MovieStreamUrlDto> {
        // The hash input is the id, "hls", the token and the salt joined with no separators, so id
        // 42 gives "42hls" followed by the rest. Changing the order or language changes the hash.
        val hash = Md5Util.md5(
            id.toString() + "hls" + appCache.token + "STREAM_SALT_PLACEHOLDER"
        )
        // Both the hash and the raw id go to the repository.
        return handle { repo.getMovieStreamUrl(hash, id) }
    }
}
