package app.network.api

import app.common.result.Resource
import garratix.tv.data.tv.models.MovieDto
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.data.tv.models.MovieStreamUrlDto



/**
 * Trailer, download, preview and item lookups are all keyed by the int movie id.
 */
interface MovieApi {

    /**
     * Trailer, download and preview URLs all come back as MovieStreamUrlDto.
     */
    suspend fun getTrailerUrl(movieId: Int): Resource<MovieStreamUrlDto>

    suspend fun setFavorite(movieId: Int, isFavorite: Boolean): Resource<Any>

    suspend fun getDownloadUrl(movieId: Int): Resource<MovieStreamUrlDto>

    suspend fun getPreviewUrl(movieId: Int): Resource<MovieStreamUrlDto>

    suspend fun getMovie(movieId: Int): Resource<MovieDto>

    /**
     * Returns a list of items for one movie id.
     */
    suspend fun getMovieItems(movieId: Int): Resource<List<MovieItemDto>>
}
