package app.network.api;

import app.common.result.Resource;

import kotlin.coroutines.Continuation;

public interface PlaybackApi {

    /**
     * Position is a long count named in seconds, sent together with the item and a completed flag.
     */
    Object reportPlayback(
            int movieId,
            int itemId,
            long timeSec,
            boolean completed,
            Continuation<? super Resource<? extends Object>> $completion
    );
}
