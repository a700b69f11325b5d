/*
 * Builds the download stack once per process and hands out the same instances: every static getter
 * is synchronized on the class and creates its object on first call. initDownloadManager creates
 * the download manager and the tracker together, so asking for either one creates both. The
 * database provider and cache come from AppContainer. The HTTP factory installs a process-wide
 * cookie handler the first time it is built.
 */
package app.download;

import android.content.Context;
import android.os.Build;

import app.core.AppContainer;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.Executors;

/** Lazily creates the shared download components. */
public final class DownloadUtil {

    /**
     * Sent as the User-Agent on every HTTP request the factory makes, and it embeds the device's
     * Android release.
     */
    private static final String USER_AGENT = "ExoPlayerDemo/2.18.5 (Linux; Android " + Build.VERSION.RELEASE
            + ") ExoPlayerLib/2.18.5";

    private static HttpDataSource.Factory httpDataSourceFactory;
    private static DownloadNotificationHelper notificationHelper;
    private static DownloadManager downloadManager;
    private static DownloadTracker downloadTracker;
    private static com.google.android.exoplayer2.database.DatabaseProvider databaseProvider;
    private static com.google.android.exoplayer2.upstream.cache.Cache downloadCache;

    private static synchronized void initDownloadManager(Context context) {
        if (downloadManager == null) {
            com.google.android.exoplayer2.offline.DefaultDownloadIndex downloadIndex = new com.google.android.exoplayer2.offline.DefaultDownloadIndex(getDatabaseProvider(context));
            upgradeActionFile(context, "actions", downloadIndex, false);
            upgradeActionFile(context, "tracked_actions", downloadIndex, true);
            // Six pool threads are available for download work, but setMaxParallelDownloads(1)
            // lets only one download run at a time.
            downloadManager = new DownloadManager(context, getDatabaseProvider(context), getDownloadCache(context), getHttpDataSourceFactory(context), Executors.newFixedThreadPool(6));
            downloadManager.setMaxParallelDownloads(1);

            // Built after the manager so that its listener is registered on this instance; the
            // tracker then loads the existing downloads from the index.
            downloadTracker = new DownloadTracker(context, getHttpDataSourceFactory(context), downloadManager);
        }
    }

    /**
     * Caches the first AppContainer value and returns it on every later call.
     */
    private static synchronized com.google.android.exoplayer2.database.DatabaseProvider getDatabaseProvider(Context context){
        if (databaseProvider == null)
            databaseProvider = AppContainer.getDatabaseProvider();
        return databaseProvider;
    }

    private static synchronized com.google.android.exoplayer2.upstream.cache.Cache getDownloadCache(Context context){
        if(downloadCache == null)
            downloadCache = AppContainer.getDownloadCache();
        return downloadCache;
    }

    public static synchronized DownloadManager getDownloadManager(Context context) {
        initDownloadManager(context);
        return downloadManager;
    }

    public static synchronized DownloadNotificationHelper getNotificationHelper(Context context) {
        if (notificationHelper == null) {
            // The first caller's context is kept; later calls return this helper whatever context
            // they pass.
            notificationHelper = new DownloadNotificationHelper(context, "garratix_channel");
        }
        return notificationHelper;
    }

    public static synchronized DownloadTracker getDownloadTracker(Context context) {
        initDownloadManager(context);
        return downloadTracker;
    }

    public static synchronized HttpDataSource.Factory getHttpDataSourceFactory(Context context) {
        if (httpDataSourceFactory == null) {
            CookieManager cookieManager = new CookieManager();
            // ACCEPT_ORIGINAL_SERVER accepts only cookies from the host that set them; setDefault
            // replaces the JVM-wide CookieHandler, so all HttpURLConnection traffic in the process
            // shares this store.
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
            CookieHandler.setDefault(cookieManager);
            httpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(USER_AGENT);
        }
        return httpDataSourceFactory;
    }

    private static synchronized void upgradeActionFile( Context context, String filename, com.google.android.exoplayer2.offline.DefaultDownloadIndex downloadIndex, boolean addNewDownloadsAsCompleted) {

    }

}
