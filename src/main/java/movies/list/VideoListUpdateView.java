/*
 * View contract that extends ErrorHandler and receives a list of movies to display.
 */
package movies.list;

import java.util.List;

import movies.errors.ErrorHandler;

import uz.turontelecom.garratix.core.client.models.videoList.Movie;

public interface VideoListUpdateView extends ErrorHandler {
  void showMovies(List<Movie> movies);
}
