package app.network.api;

import app.common.result.Resource;
import garratix.tv.data.tv.models.EvviVanDto;
import garratix.tv.data.tv.models.MovieStreamUrlDto;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface SeasonApi {

    Object getSeasons(
            int movieId,
            Continuation<? super Resource<? extends List<EvviVanDto>>> $completion
    );

    /**
     * Episode streams are looked up by item id, not by movie id.
     */
    Object getEpisodeStreamUrl(
            int itemId,
            Continuation<? super Resource<MovieStreamUrlDto>> $completion
    );
}
