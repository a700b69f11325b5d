package app.network.api;

import app.common.result.Resource;
import garratix.tv.data.tv.models.UserDto;

import kotlin.coroutines.Continuation;

public interface UserApi {

    /**
     * The Flow is produced by a suspend call, whereas getUser yields a single Resource.
     */
    Object observeUser(
            Continuation<? super kotlinx.coroutines.flow.Flow<? extends Resource<UserDto>>> $completion
    );

    Object getUser(
            Continuation<? super Resource<UserDto>> $completion
    );
}
