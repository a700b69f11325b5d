/*
 * Serves MovieApi by fetching movie details, similar movies and stream URLs, and by toggling
 * favourites, all through HomeRepository and each wrapped by BaseUseCase's handle into a Resource.
 * The three stream-URL calls first sign the request with an md5 key built from the movie id and
 * the session token, so the key changes whenever the token does.
 */
package usecase

import app.common.result.Resource
import app.data.prefs.Session
import app.network.api.MovieApi
import garratix.domain.remote.BaseUseCase
import repository.HomeRepository
import garratix.tv.data.tv.models.MovieDto
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.data.tv.models.MovieStreamUrlDto
import device.Md5Util

class MoviesUseCaseImpl(
    private val repo: HomeRepository,
    appCache: Session
) : BaseUseCase(appCache), MovieApi {

    companion object

    // Request signature: md5 of the movie id, stream type, session value and key.
    private fun buildStreamKey(movieId: Int): String =
        Md5Util.md5("$movieId${"hls"}${appCache.token + "REPLACE_WITH_MYKEY"}")

    /**
     * Previous and next use the same repository call and differ only in the direction string; the
     * key is still built from the current movie's id.
     */
    override suspend fun getPreviousMovieUrl(movieId: Int): Resource<MovieStreamUrlDto> {
        return handle { repo.getAnotherMovieStreamUrl(buildStreamKey(movieId),movieId,  "previous") }
    }

    override suspend fun getNextMovieUrl(movieId: Int): Resource<MovieStreamUrlDto> {
        return handle { repo.getAnotherMovieStreamUrl(buildStreamKey(movieId), movieId, "next") }
    }

    override suspend fun getMovieStreamUrl(movieId: Int): Resource<MovieStreamUrlDto> {
        return handle { repo.getMovieStreamUrl(buildStreamKey(movieId), movieId) }
    }

    override suspend fun getMovie(movieId: Int): Resource<MovieDto> {
        return handle { repo.getOneMovie(movieId) }
    }

    override suspend fun getSimilarMovies(movieId: Int): Resource<List<MovieItemDto>> {
        return handle { repo.getSimilarMovies(movieId) }
    }

    override suspend fun toggleFavourite(movieId: Int, isFavorite: Boolean): Resource<Any> {
        return handle { repo.toggleMovieFavourite(movieId) }
    }
}
