package app.network.api;

import app.common.result.Resource;
import garratix.tv.data.tv.models.MovieDto;
import garratix.tv.data.tv.models.MovieItemDto;
import garratix.tv.data.tv.models.MovieStreamUrlDto;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Trailer, download, preview and item lookups are all keyed by the int movie id.
 */
public interface MovieApi {

    /**
     * Trailer, download and preview URLs all come back as MovieStreamUrlDto.
     */
    Object getTrailerUrl(
            int movieId,
            Continuation<? super Resource<MovieStreamUrlDto>> $completion
    );

    Object setFavorite(
            int movieId,
            boolean isFavorite,
            Continuation<? super Resource<? extends Object>> $completion
    );

    Object getDownloadUrl(
            int movieId,
            Continuation<? super Resource<MovieStreamUrlDto>> $completion
    );

    Object getPreviewUrl(
            int movieId,
            Continuation<? super Resource<MovieStreamUrlDto>> $completion
    );

    Object getMovie(
            int movieId,
            Continuation<? super Resource<MovieDto>> $completion
    );

    /**
     * Returns a list of items for one movie id.
     */
    Object getMovieItems(
            int movieId,
            Continuation<? super Resource<? extends List<MovieItemDto>>> $completion
    );
}
