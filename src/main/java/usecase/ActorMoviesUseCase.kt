/*
 * Serves actor roles and actor movies to ActorApi callers. Each request goes to the home
 * repository inside the inherited handle block, so results come back as a Resource.
 */
package usecase

import app.common.result.Resource
import app.data.prefs.Session
import app.network.api.ActorApi
import garratix.domain.remote.BaseUseCase
import garratix.tv.data.tv.models.ActorMovieData
import garratix.tv.data.tv.models.ActorRoleData
import repository.HomeRepository

class ActorMoviesUseCase(
    cacheData: Session,
    private val repo: HomeRepository
) : BaseUseCase(cacheData), ActorApi {

    override suspend fun getActorRoles(id: Int): Resource<List<ActorRoleData>> {
        return handle {
            repo.getActorRules(id)
        }
    }

    /**
     * The role string is passed to the repository unchanged, together with the id.
     */
    override suspend fun getActorMovies(id: Int, role: String): Resource<ActorMovieData> {
        return handle {
            repo.getActorMovies(id, role)
        }
    }
}
