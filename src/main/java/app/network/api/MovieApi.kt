package app.network.api

import app.common.result.Resource
import garratix.tv.data.tv.models.MovieDto
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.data.tv.models.MovieStreamUrlDto



/**
 * Next, previous, stream and similar-movie lookups are all keyed by the int movie id.
 */
interface MovieApi {

    /**
     * Next, previous and stream URLs all come back as MovieStreamUrlDto.
     */
    suspend fun getNextMovieUrl(movieId: Int): Resource<MovieStreamUrlDto>

    suspend fun toggleFavourite(movieId: Int, isFavorite: Boolean): Resource<Any>

    suspend fun getPreviousMovieUrl(movieId: Int): Resource<MovieStreamUrlDto>

    suspend fun getMovieStreamUrl(movieId: Int): Resource<MovieStreamUrlDto>

    suspend fun getMovie(movieId: Int): Resource<MovieDto>

    /**
     * Returns the movies similar to one movie id.
     */
    suspend fun getSimilarMovies(movieId: Int): Resource<List<MovieItemDto>>
}
