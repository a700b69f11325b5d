/*
 * Static setters that write a MovieCardFragment's dependencies straight into its fields, which
 * must be non-private because the fragment is in this package and these assignments compile.
 */
package app.moviecard.inject;

import app.download.DownloadTracker;

import app.movie.mvp.MovieCardPresenter;

import dao.VideoCacheManager;

public final class MovieCardFieldInjector {

    public static void injectDownloadTracker(MovieCardFragment instance, DownloadTracker value) {
        instance.hostHelper = value;
    }

    public static void injectRepository(MovieCardFragment instance, MovieCardPresenter value) {
        instance.presenterImpl = value;
    }

    public static void injectNotifier(MovieCardFragment instance, VideoCacheManager value) {
        instance.navigator = value;
    }
}
