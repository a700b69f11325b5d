/*
 * Callbacks a movie list screen implements for loading, error, empty and loaded states; showError
 * takes a message, while showFailure takes the Throwable itself.
 */
package app.movielist;

import java.util.List;

import uz.turontelecom.garratix.core.client.models.videoList.Movie;

public interface MovieListCallbacks {
    void showLoading();

    void hideLoading();

    void showError( String message);

    void showEmpty();

    void showFailure(Throwable error);

    void showMovies(List<Movie> movies);
}
