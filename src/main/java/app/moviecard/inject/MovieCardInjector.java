/*
 * Static setters that write a MovieCardActivity's dependencies into its fields; because the
 * activity is in another package, downloadTracker, presenterImpl and videoCache must be public for
 * these assignments to compile.
 */
package app.moviecard.inject;

import app.download.DownloadTracker;

import app.movie.mvp.MovieCardPresenter;

import dao.VideoCacheManager;

import uz.turontelecom.garratix.ui.movieCard.MovieCardActivity;

public final class MovieCardInjector {

    public static void injectDownloadTracker(MovieCardActivity codeableImpl, DownloadTracker value) {
        codeableImpl.downloadTracker = value;
    }

    public static void injectRepository(MovieCardActivity codeableImpl, MovieCardPresenter value) {
        codeableImpl.presenterImpl = value;
    }

    public static void injectNotifier(MovieCardActivity codeableImpl, VideoCacheManager value) {
        codeableImpl.videoCache = value;
    }
}
