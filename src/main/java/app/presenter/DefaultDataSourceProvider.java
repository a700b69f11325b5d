/*
 * Builds ExoPlayer data-source factories for HTTP playback, optionally with a cache in front, and
 * obtains the download manager and tracker from DownloadUtil on first use. createDataSourceFactory
 * passes an HTTP factory, carrying the listener and user agent, into a DefaultDataSource factory,
 * which also serves local URIs. When caching is requested, it wraps that factory in a
 * CacheDataSource factory over the shared download cache. Both download getters go through
 * ensureInitialized, so the two objects are fetched together.
 */
package app.presenter;

import android.content.Context;

import com.google.android.exoplayer2.offline.DownloadManager;

import app.core.AppContainer;
import app.download.DownloadTracker;
import app.download.DownloadUtil;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class DefaultDataSourceProvider implements DataSourceProvider {
    private String userAgent = "UserAgent GarratixPlayer";
    private DownloadTracker databaseProvider;
    private DownloadManager downloadManager;
    private Context context;

    public DefaultDataSourceProvider(Context context) {
        this.context = context;
    }

    /**
     * Passing null key and trust managers makes SSLContext.init use the platform defaults. The
     * resulting socket factory becomes the process-wide default for HttpsURLConnection instances
     * created later. Failures are only printed, and the previous default stays in place.
     */
    private static void installDefaultSslContext() {
        // Install an SSL context that uses the platform's default certificate validation
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isEnabled() {
        return true;
    }


    @Override
    public DownloadTracker getDatabaseProvider() {
        ensureInitialized();
        return this.databaseProvider;
    }


    @Override
    public DataSource.Factory createDataSourceFactory(TransferListener listener, boolean isCacheEnabled) {
        // Runs on every factory creation, so the global default socket factory is replaced each
        // time.
        installDefaultSslContext();
        DefaultDataSource.Factory cacheDataSourceFactory = new DefaultDataSource.Factory(context, createUpstreamFactory(listener));
        if (isCacheEnabled) {
            return createCacheFactory(cacheDataSourceFactory, getCache());
        }
        return cacheDataSourceFactory;
    }

    @Override
    public DownloadManager getDownloadManager() {
        ensureInitialized();
        return this.downloadManager;
    }

    public HttpDataSource.Factory createUpstreamFactory(TransferListener listener) {
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
        return factory.setTransferListener(listener).setUserAgent(userAgent);
    }

    public DataSource.Factory createCacheFactory(DefaultDataSource.Factory cacheDataSourceFactory, Cache cache) {
        return new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(cacheDataSourceFactory);
    }

    public Cache getCache() {
        return AppContainer.Companion.getDownloadCache();
    }


    /**
     * Fetches both objects again when either one is still null, so a single missing value also
     * replaces the other.
     */
    public void ensureInitialized() {
        if (downloadManager == null || databaseProvider == null) {
            this.downloadManager = DownloadUtil.getDownloadManager(this.context);
            this.databaseProvider = DownloadUtil.getDownloadTracker(this.context);
        }
    }
}
