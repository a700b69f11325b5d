package app.network.api;

import app.common.result.Resource;
import garratix.tv.data.tv.models.ActorMovieData;
import garratix.tv.data.tv.models.ActorRoleData;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Each method takes a Kotlin Continuation, so from Java it is a suspend call whose Object return
 * is either the result or a suspension marker.
 */
public interface ActorApi {

    Object getActorRoles(
            int movieId,
            Continuation<? super Resource<? extends List<ActorRoleData>>> $completion
    );

    Object getActorMovies(
            int actorId,
            String filter,
            Continuation<? super Resource<ActorMovieData>> $completion
    );
}
