/*
 * Callbacks a movie list screen implements: loading on and off, a message, offline and empty
 * states, and clearing or showing a list of MovieData.
 */
package app.ui.movies;

import java.util.ArrayList;

import uz.turontelecom.garratix.core.client.models.MovieData;

public interface MovieListView {
    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void showNoConnection();

    void clearMovies();

    void showEmptyState();

    void showMovies(ArrayList<MovieData> movies);
}
