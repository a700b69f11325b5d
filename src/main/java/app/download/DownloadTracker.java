/*
 * Keeps an in-memory copy of the app's ExoPlayer downloads, keyed by request id, so screens can
 * read a file's download state without querying storage. The map is seeded once from the download
 * index at construction. After that, a listener on the DownloadManager keeps it current and passes
 * each change to registered Listeners. Starts and removals are sent as intents to
 * PlayerDownloadService, and new downloads enter the map only when the manager reports them.
 */
package app.download;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import com.google.android.exoplayer2.util.Log;

import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1;
import uz.turontelecom.garratix.core.base.PlayerDownloadService;

public class DownloadTracker {

    private static final String TAG = "TTTDownloadTracker";

    public interface Listener {
        void onDownloadsChanged();
    }

    private final Context appContext;
    private final HttpDataSource.Factory httpDataSourceFactory;

    /**
     * Copy-on-write set, so callbacks can iterate it while listeners are added or removed
     * elsewhere.
     */
    private final CopyOnWriteArraySet<Listener> listeners;
    /**
     * Keyed by the request id, which is "GARRATIX_" plus the file id. It is filled at construction
     * and then updated by the listener callbacks.
     */
    public final HashMap<String,com.google.android.exoplayer2.offline.Download> downloads;
    /**
     * Holds the manager's DownloadIndex; only loadDownloads reads it.
     */
    private final DownloadIndex downloadManager;

    public DownloadTracker(Context context, HttpDataSource.Factory httpDataSourceFactory, DownloadManager downloadManager) {
        // The application context is kept so later service intents do not tie this long-lived
        // tracker to a caller's Activity.
        this.appContext = context.getApplicationContext();
        this.httpDataSourceFactory = httpDataSourceFactory;
        listeners = new CopyOnWriteArraySet<>();
        downloads = new HashMap<String,com.google.android.exoplayer2.offline.Download>();

        // Queries go to the object returned by f(), but the listener is registered on the DownloadManager
        // passed in.
        this.downloadManager = downloadManager.getDownloadIndex();
        com.google.android.exoplayer2.offline.DownloadHelper.getDefaultTrackSelectorParameters(context);
        downloadManager.addListener(new DownloadManagerListener());
        loadDownloads();
    }

    private void loadDownloads() {
        // Try-with-resources closes the cursor; on IOException the error is logged and the map
        // keeps whatever rows were read before it.
        try (com.google.android.exoplayer2.offline.DownloadCursor loadedDownloads = downloadManager.getDownloads()) {
            while (loadedDownloads.moveToNext()) {
                com.google.android.exoplayer2.offline.Download download = loadedDownloads.getDownload();
                downloads.put(download.request.id, download);
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to query downloads", e);
        }
    }

    /**
     * Drops the entry at once, before the service confirms; the later onDownloadRemoved callback
     * removes the same key again, which changes nothing. The final true is sendRemoveDownload's
     * foreground flag.
     */
    public void removeDownload(int id) {
        String uid = "GARRATIX_" + id;
        downloads.remove(uid);
        DownloadService.sendRemoveDownload(appContext, PlayerDownloadService.class, uid,true);
    }

    @Nullable
    public com.google.android.exoplayer2.offline.Download getDownload(int id) {
        return downloads.get("GARRATIX_" + id);
    }

    /**
     * Returns null both for an unknown key and for a failed download.
     */
    @Nullable
    public DownloadRequest getDownloadRequest(String id) {
        // Takes the full "GARRATIX_" key, unlike getDownload, which takes the numeric id.
        com.google.android.exoplayer2.offline.Download download = downloads.get(id);
        // State 4 marks a failed download
        return download != null && download.state != 4 ? download.request : null;
    }

    /**
     * Returns the first state-2 entry met in HashMap order, otherwise the queued entry with the
     * most bytes downloaded, or null if nothing is queued or downloading. Ties keep the last
     * queued entry seen in the first loop, because the second loop replaces only on strictly more
     * bytes; queued entries with 10 and 50 bytes yield the 50-byte one.
     */
    public com.google.android.exoplayer2.offline.Download getNextDownload(){
        com.google.android.exoplayer2.offline.Download mDownload = null;
        for(com.google.android.exoplayer2.offline.Download download: downloads.values()){
            // State 2 is downloading, state 0 is queued
            if(download.state == 2) {
                return download;
            } else if(download.state == 0){
                mDownload = download;
            }
        }
        if(mDownload == null)
            return null;

        for (com.google.android.exoplayer2.offline.Download download: downloads.values()) {
            if (download.state == 0){
                if (mDownload.getBytesDownloaded() < download.getBytesDownloaded()){
                    mDownload = download;
                }
            }
        }


        return mDownload;
    }

    public void startDownload(FragmentManager fragmentManager, Uri uri, File1 file, String mKey) {
        String uid = "GARRATIX_" + file.getId();

        com.google.android.exoplayer2.offline.Download download = downloads.get(uid);

        // Only start when there is no download yet or the previous one failed
        if (download != null ) {
            if (download.state != 4) return;
        }

        // mKey is stored as the request data using the platform default charset, and the cache key
        // is uid, so cached media is keyed by file id rather than by URI.
        DownloadRequest request =
                new DownloadRequest.Builder(uid, uri)
                        .setData(mKey.getBytes())
                        .setCustomCacheKey(uid)
                        .build();
        // false means the service is not started in the foreground; the map gains the entry only
        // once onDownloadChanged arrives.
        DownloadService.sendAddDownload(
                appContext, PlayerDownloadService.class, request, false);
    }

    private class DownloadManagerListener implements DownloadManager.Listener {

        @Override
        public void onDownloadChanged(@NonNull DownloadManager downloadManager, @NonNull com.google.android.exoplayer2.offline.Download download, @Nullable Exception finalException) {
            // put replaces any earlier snapshot for the same id, so the map holds the latest
            // state.
            downloads.put(download.request.id, download);
            Log.d(TAG, "onDownloadChanged: "+download.getPercentDownloaded());
            for (Listener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }

        @Override
        public void onDownloadRemoved(@NonNull DownloadManager downloadManager, @NonNull com.google.android.exoplayer2.offline.Download download) {
            downloads.remove(download.request.id);
            for (Listener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }
    }
}
