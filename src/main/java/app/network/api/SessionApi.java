package app.network.api;

import app.common.result.Resource;
import garratix.tv.data.tv.models.SessionDto;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface SessionApi {
    Object logout(Continuation<? super Resource<? extends Object>> $completion$iv);

    /**
     * Takes one unnamed string. The result payload is untyped.
     */
    Object refreshSession(String s, Continuation<? super Resource<? extends Object>> $completion$iv);

    Object getSessions(Continuation<? super Resource<? extends List<SessionDto>>> $completion$iv);
}
