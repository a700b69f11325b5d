/*
 * Lists what a movie card screen shows as its data loads, with progress, playback, downloads and
 * errors. Three defaults chain to abstract methods: showContent ends in hideLoading, and
 * onFavouriteToggled goes through hideProgressBar to hideProgress. An implementer therefore gets
 * all three by supplying hideLoading and hideProgress.
 */
package app.movie.mvp;

import java.util.ArrayList;
import java.util.List;

import uz.turontelecom.garratix.core.client.models.movieCardResponse.Data;
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1;
import uz.turontelecom.garratix.core.client.models.movieCardResponse.MovieCardResponse;
import uz.turontelecom.garratix.core.client.models.movieCardResponse.People;
import uz.turontelecom.garratix.core.client.models.movieCardResponse.RelatedMovies;
import uz.turontelecom.garratix.core.client.models.movieCardResponse.Snapshot;

public interface MovieCardCallbacks {

    void setFavorite(boolean isSelected);

    void showLoading();

    void showMovieInfo(Data dataInfo);

    void showMovieCard(MovieCardResponse response);

    void hideLoading();

    default void showContent() {
        hideLoading();
    }

    /** The favourite toggle (toggleFavourite) was answered: the progress it showed goes away. */
    default void onFavouriteToggled() {
        hideProgressBar();
    }

    /**
     * Overriding hideProgress changes what onFavouriteToggled does too, unless this method is
     * overridden as well.
     */
    default void hideProgressBar() {
        hideProgress();
    }

    void showPlayback(String url, String str, Long s);

    void showMessage(String message);

    void showRelatedMovies(ArrayList<RelatedMovies> relatedMoviesArrayList);

    void showSnapshots(List<Snapshot> snapshotList);

    void showProgress();

    void showFiles(List<File1> list);

    void hideProgress();

    /**
     * Unlike hideProgressBar, this has no default and must be implemented.
     */
    void showProgressBar();

    void showError(Throwable throwable);

    void showPeople(List<People> list);

    void onError(String str);

    void startDownload(String url);
}
