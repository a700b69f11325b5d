/*
 * Data calls that each suspend and answer with one Resource, except observeSelections, which
 * returns a Flow emitting Resources over time.
 */
package app.network.api

import app.common.result.Resource
import garratix.tv.data.tv.models.BannerData
import garratix.tv.data.tv.models.CatalogueItem
import garratix.tv.data.tv.models.LastWatchedMoviesDto
import garratix.tv.data.tv.models.MovieListDto
import garratix.tv.data.tv.models.MovieStreamUrlDto
import garratix.tv.data.tv.models.SelectionsDto



interface HomeApi {

    suspend fun getBanners(): Resource<List<BannerData>>

    /**
     * Not suspending: the Flow comes back at once, and its Resources arrive as it is collected.
     */
    fun observeSelections(): kotlinx.coroutines.flow.Flow<Resource<List<SelectionsDto>>>

    suspend fun getCatalogue(): Resource<List<CatalogueItem>>

    suspend fun getLastWatched(): Resource<List<LastWatchedMoviesDto>>

    suspend fun logout(): Resource<Any>

    /**
     * The query is passed as a free string.
     */
    suspend fun search(query: String): Resource<MovieListDto>

    /**
     * Same signature as MovieApi.getMovieStreamUrl, keyed by movie id.
     */
    suspend fun getMovieStreamUrl(movieId: Int): Resource<MovieStreamUrlDto>
}
