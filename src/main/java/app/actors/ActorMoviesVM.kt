package app.actors

import app.common.result.Resource
import app.network.api.ActorApi
import garratix.tv.data.tv.models.ActorMovieData
import garratix.tv.data.tv.models.ActorRoleData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class ActorMoviesVM(
    private val actorMovies: ActorApi
) : app.ui3.BaseViewModel() {

    /**
     * No replay or buffer: values emitted while nobody collects are dropped, so collectors must
     * subscribe before calling the loaders.
     */
    private val _actorMoviesFlow: MutableSharedFlow<Resource<ActorMovieData>> = MutableSharedFlow()
    val actorMoviesFlow: SharedFlow<Resource<ActorMovieData>> get() = _actorMoviesFlow

    private val _actorRolesFlow: MutableSharedFlow<Resource<List<ActorRoleData>>> = MutableSharedFlow()
    val actorRolesFlow: SharedFlow<Resource<List<ActorRoleData>>> get() = _actorRolesFlow

    /**
     * Loads the movies of an actor for the given role and emits them to [actorMoviesFlow].
     *
     * @param role  The role of the actor.
     * @param id The id of the actor.
     */
    fun getActorMovies(id: Int, role: String) {
        launchScoped {
            // Loading always comes before the result. Separate calls run concurrently, so their
            // emissions can interleave.
            _actorMoviesFlow.emit(Resource.Loading)
            val result = actorMovies.getActorMovies(id, role)
            _actorMoviesFlow.emit(result)
        }
    }

    /**
     * Loads the roles of an actor and emits them to [actorRolesFlow].
     *
     * @param id The id of the actor.
     */
    fun getActorRoles(id: Int) {
        launchScoped {
            _actorRolesFlow.emit(Resource.Loading)
            val result = actorMovies.getActorRoles(id)
            _actorRolesFlow.emit(result)
        }
    }

}
