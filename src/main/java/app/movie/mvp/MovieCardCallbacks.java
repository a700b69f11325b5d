package app.movie.mvp;

import java.util.ArrayList;
import java.util.List;

import uz.turontelecom.garratix.core.client.models.movieCardResponse.Data;
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1;
import uz.turontelecom.garratix.core.client.models.movieCardResponse.MovieCardResponse;
import uz.turontelecom.garratix.core.client.models.movieCardResponse.People;
import uz.turontelecom.garratix.core.client.models.movieCardResponse.RelatedMovies;
import uz.turontelecom.garratix.core.client.models.movieCardResponse.Snapshot;

/**
 * Callbacks for one movie card screen: loading and progress state, content sections, trailer,
 * title, favorite flag and errors.
 */
public interface MovieCardCallbacks {

    void setFavorite(boolean isSelected);

    void hideLoading();

    void showMovieInfo(Data dataInfo);

    void showMovieCard(MovieCardResponse response);

    void hideEmptyState();

    default void showContent() {
        hideEmptyState();
    }

    /** The favourite toggle (loadMovieInfo) was answered: the progress it showed goes away. */
    default void onMovieInfoLoaded() {
        hideProgressBar();
    }

    default void hideProgressBar() {
        hideProgress();
    }

    /**
     * Takes the same url, str and Long s arguments as MovieCardView.showPlayback.
     */
    void showTrailer(String url, String str, Long s);

    void showTitle(String title);

    void showRelatedMovies(ArrayList<RelatedMovies> relatedMoviesArrayList);

    void showSnapshots(List<Snapshot> snapshotList);

    void showProgress();

    void showFiles(List<File1> list);

    void hideProgress();

    void showRetry();

    /**
     * Errors arrive either as a Throwable here or as a string through onError.
     */
    void showError(Throwable throwable);

    void showPeople(List<People> list);

    void onError(String str);

    void showSubtitle(String str);
}
