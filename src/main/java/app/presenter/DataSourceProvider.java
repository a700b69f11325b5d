package app.presenter;

import com.google.android.exoplayer2.offline.DownloadManager;

import app.download.DownloadTracker;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Contract for supplying media data-source factories, together with the download manager and
 * download tracker used for offline downloads and caching.
 */
public interface DataSourceProvider {
    boolean isEnabled();
    DataSource.Factory createDataSourceFactory(TransferListener listener, boolean isCacheEnabled);
    DownloadManager getDownloadManager();
    DownloadTracker getDatabaseProvider();
}
