/*
 * Marker view interface that adds no methods to ErrorCallback.
 */
package app.ui.movies;

import app.errors.ErrorCallback;

public interface BaseMovieListView extends ErrorCallback {
}
