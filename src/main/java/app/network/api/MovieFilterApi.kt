/*
 * Suspending filter calls, each answering in a Resource.
 */
package app.network.api

import app.common.result.Resource
import garratix.tv.data.tv.models.FilterElements
import garratix.tv.data.tv.models.MovieListDto


interface MovieFilterApi {

    /**
     * Only parentId and query are non-null; sort, year, genre and country may each be null.
     */
    suspend fun getFilteredMovies(parentId: Int, sort: Int?, year: Int?, genre: Int?, country: Int?, query: String): Resource<MovieListDto>

    suspend fun clearHistory(): Resource<Any>

    suspend fun getFilterElements(): Resource<FilterElements>
}
