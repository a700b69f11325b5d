/*
 * Assigns a DownloadedFragment's downloadTracker and presenterImpl fields by direct assignment;
 * each method sets one field independently.
 */
package app.downloads;

import app.cache.mvp.CachePresenter;
import app.download.DownloadTracker;

public final class FilterFragmentInjector {

    public static void injectPresenter(DownloadedFragment fragment, DownloadTracker downloadTracker) {
        fragment.downloadTracker = downloadTracker;
    }

    public static void injectNavigator(DownloadedFragment fragment, CachePresenter presenter) {
        fragment.presenterImpl = presenter;
    }
}
