/*
 * Suspending season lookups, each wrapped in a Resource.
 */
package app.network.api

import app.common.result.Resource
import garratix.tv.data.tv.models.EvviVanDto
import garratix.tv.data.tv.models.MovieStreamUrlDto



interface SeasonApi {

    suspend fun getSeasons(movieId: Int): Resource<List<EvviVanDto>>

    /**
     * Keyed by the item id, not the movie id.
     */
    suspend fun getEpisodeStreamUrl(itemId: Int): Resource<MovieStreamUrlDto>
}
