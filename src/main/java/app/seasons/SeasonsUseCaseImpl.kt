/*
 * Use case behind SeasonApi that runs each HomeRepository call inside handle to produce a
 * Resource, and signs stream-url requests with the session token from appCache.
 */
package app.seasons

import app.common.result.Resource
import app.data.prefs.Session
import app.network.api.SeasonApi
import garratix.domain.remote.BaseUseCase
import garratix.tv.data.tv.models.EvviVanDto
import garratix.tv.data.tv.models.MovieStreamUrlDto
import device.Md5Util
import repository.HomeRepository

class SeasonsUseCaseImpl (
    appCache: Session,
    private val repo: HomeRepository
) : BaseUseCase(appCache),SeasonApi {

    override suspend fun getSeasons(id:Int): Resource<List<EvviVanDto>> {
        return handle {
            repo.getEvviVan(id)
        }
    }

    override suspend fun getEpisodeStreamUrl(id: Int): Resource<MovieStreamUrlDto> {
        // The hash covers the id, "hls", the session token and a fixed suffix in that order, and
        // changing any part or the order gives a different hash.
        val hash  = Md5Util.md5(id.toString() + "hls" + appCache.token + "HASH_SALT_PLACEHOLDER")

        return handle {
            repo.getMovieStreamUrl(hash, id)
        }
    }
}
