package app.history;

import java.util.ArrayList;

import uz.turontelecom.garratix.core.client.models.MovieData;

public interface MovieListView {

    /**
     * Shows loading
     */
    void showLoading();

    /**
     * Hides loading
     */
    void hideLoading();

    /**
     * Shows message
     *
     * @param message message info
     */
    void showMessage(String message);

    void showNoConnection();

    void clearMovies();

    /**
     * Takes an ArrayList specifically, so callers must pass that concrete list type.
     */
    void showMovies(ArrayList<MovieData> movies);

    void showEmptyState();

}
