package app.network.api;

import app.common.result.Resource;
import garratix.tv.data.tv.models.BannerData;
import garratix.tv.data.tv.models.CatalogueItem;
import garratix.tv.data.tv.models.LastWatchedMoviesDto;
import garratix.tv.data.tv.models.MovieListDto;
import garratix.tv.data.tv.models.MovieStreamUrlDto;
import garratix.tv.data.tv.models.SelectionsDto;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style calls, except observeSelections, which returns its Flow directly.
 */
public interface HomeApi {

    Object getBanners(
            Continuation<? super Resource<? extends List<BannerData>>> $completion
    );

    /**
     * No continuation, so calling this does not suspend. The Flow is returned straight away.
     */
    kotlinx.coroutines.flow.Flow<Resource<List<SelectionsDto>>> observeSelections();

    Object getCatalogue(
            Continuation<? super Resource<? extends List<CatalogueItem>>> $completion
    );

    Object getLastWatched(
            Continuation<? super Resource<? extends List<LastWatchedMoviesDto>>> $completion
    );

    Object refreshHome(
            Continuation<? super Resource<? extends Object>> $completion
    );

    /**
     * The category is passed as a free string.
     */
    Object getMoviesByCategory(
            String cat,
            Continuation<? super Resource<MovieListDto>> $completion
    );

    Object getMovieStreamUrl(
            int movieId,
            Continuation<? super Resource<MovieStreamUrlDto>> $completion
    );
}
