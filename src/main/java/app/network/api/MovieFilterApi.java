package app.network.api;

import app.common.result.Resource;
import garratix.tv.data.tv.models.FilterElements;
import garratix.tv.data.tv.models.MovieListDto;

import kotlin.coroutines.Continuation;

public interface MovieFilterApi {

    /**
     * parentId is a required int. The boxed Integer filters can be null, and parentId cannot.
     */
    Object getFilteredMovies(
            int parentId,
            Integer sort,
            Integer dateRange,
            Integer category,
            Integer country,
            String query,
            Continuation<? super Resource<MovieListDto>> $completion
    );

    Object clearFilters(
            Continuation<? super Resource<? extends Object>> $completion
    );

    Object getFilterElements(
            Continuation<? super Resource<FilterElements>> $completion
    );
}
