/*
 * Suspending actor lookups whose answers come wrapped in a Resource.
 */
package app.network.api

import app.common.result.Resource
import garratix.tv.data.tv.models.ActorMovieData
import garratix.tv.data.tv.models.ActorRoleData



interface ActorApi {

    suspend fun getActorRoles(movieId: Int): Resource<List<ActorRoleData>>

    /**
     * Takes the actor id plus a filter string.
     */
    suspend fun getActorMovies(actorId: Int, filter: String): Resource<ActorMovieData>
}
