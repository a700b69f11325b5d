/*
 * View contract for a movie list screen: showing or hiding progress, showing messages and errors,
 * and clearing or showing movies.
 */
package movies.list;

import java.util.List;

import uz.turontelecom.garratix.core.client.models.videoList.Movie;

public interface VideoListView {

  void showProgress();

  void hideProgress();

  void showMessage(String message);

  void clearMovies();

  void showError(Throwable e);

  void showMovies(List<Movie> movies);

}
