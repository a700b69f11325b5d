package app.download;

import android.content.Context;
import android.os.Build;

import app.core.AppContainer;

import com.google.android.exoplayer2.offline.e_2;
import com.google.android.exoplayer2.ui.f_2;

import j7.b0_2;
import j7.v;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.Executors;

/** Lazily creates the shared download components. */
public final class DownloadUtil {

    private static final String USER_AGENT = "ExoPlayerDemo/2.18.5 (Linux; Android " + Build.VERSION.RELEASE
            + ") ExoPlayerLib/2.18.5";

    private static b0_2 httpDataSourceFactory;
    private static f_2 notificationHelper;
    private static e_2 downloadManager;
    private static DownloadTracker downloadTracker;
    private static n5.b databaseProvider;
    private static k7.a_2 downloadCache;

    /**
     * Synchronized and null-checked, so the manager and tracker are built once, together, on the
     * first call from either getter.
     */
    private static synchronized void initDownloadManager(Context context) {
        if (downloadManager == null) {
            com.google.android.exoplayer2.offline.a_2 downloadIndex = new com.google.android.exoplayer2.offline.a_2(getDatabaseProvider(context));
            upgradeActionFile(context, "actions", downloadIndex, false);
            upgradeActionFile(context, "tracked_actions", downloadIndex, true);
            // Six worker threads serve the manager.
            downloadManager = new e_2(context, getDatabaseProvider(context), getDownloadCache(context), getHttpDataSourceFactory(context), Executors.newFixedThreadPool(6));
            downloadManager.y(1);

            // The tracker reads existing downloads as it is constructed.
            downloadTracker = new DownloadTracker(context, getHttpDataSourceFactory(context), downloadManager);
        }
    }

    private static synchronized n5.b getDatabaseProvider(Context context){
        // Cached after the first call; later calls ignore the context.
        if (databaseProvider == null)
            databaseProvider = AppContainer.requireHttpClient();
        return databaseProvider;
    }

    private static synchronized k7.a_2 getDownloadCache(Context context){
        if(downloadCache == null)
            downloadCache = AppContainer.requireDownloadCache();
        return downloadCache;
    }

    public static synchronized e_2 getDownloadManager(Context context) {
        initDownloadManager(context);
        return downloadManager;
    }

    public static synchronized f_2 getNotificationHelper(Context context) {
        if (notificationHelper == null) {
            // Built once, with the context of the first caller.
            notificationHelper = new f_2(context, "garratix_channel");
        }
        return notificationHelper;
    }

    public static synchronized DownloadTracker getDownloadTracker(Context context) {
        initDownloadManager(context);
        return downloadTracker;
    }

    public static synchronized b0_2 getHttpDataSourceFactory(Context context) {
        if (httpDataSourceFactory == null) {
            // Installs a process-wide default CookieHandler, only on the first call. It accepts
            // cookies only from the server that set them.
            CookieManager cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
            CookieHandler.setDefault(cookieManager);
            httpDataSourceFactory = new v.b().d(USER_AGENT);
        }
        return httpDataSourceFactory;
    }

    private static synchronized void upgradeActionFile( Context context, String filename, com.google.android.exoplayer2.offline.a_2 downloadIndex, boolean addNewDownloadsAsCompleted) {

    }

}
