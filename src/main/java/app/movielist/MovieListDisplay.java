/*
 * Adds to ErrorHandler a single callback that receives the loaded Movie list.
 */
package app.movielist;

import java.util.List;

import movies.errors.ErrorHandler;

import uz.turontelecom.garratix.core.client.models.videoList.Movie;

public interface MovieListDisplay extends ErrorHandler {

    void showMovies(List<Movie> aList);
}
