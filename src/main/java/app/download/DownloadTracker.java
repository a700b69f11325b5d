package app.download;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.offline.d_2;
import com.google.android.exoplayer2.offline.e_2;

import j7.b0_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import l7.v;

import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1;
import uz.turontelecom.garratix.core.download.GarratixDownloadService;

public class DownloadTracker {

    private static final String TAG = "TTTDownloadTracker";

    public interface Listener {
        void onDownloadsChanged();
    }

    private final Context appContext;
    private final b0_2 httpDataSourceFactory;

    private final CopyOnWriteArraySet<Listener> listeners;
    /**
     * Keyed by the request id, which is "GARRATIX_" plus the file id. It is filled at construction
     * and then updated by the listener callbacks.
     */
    public final HashMap<String,com.google.android.exoplayer2.offline.b> downloads;
    private final d_2 downloadManager;

    public DownloadTracker(Context context, b0_2 httpDataSourceFactory, e_2 downloadManager) {
        this.appContext = context.getApplicationContext();
        this.httpDataSourceFactory = httpDataSourceFactory;
        listeners = new CopyOnWriteArraySet<>();
        downloads = new HashMap<String,com.google.android.exoplayer2.offline.b>();

        // Queries go to the object returned by f(), but the listener is registered on the e_2
        // passed in.
        this.downloadManager = downloadManager.f();
        com.google.android.exoplayer2.offline.c_2.a(context);
        downloadManager.d(new DownloadManagerListener());
        loadDownloads();
    }

    private void loadDownloads() {
        // The cursor is closed by try-with-resources. If an IOException occurs, entries read so
        // far stay in the map and the error is only logged.
        try (i6.c_2 loadedDownloads = downloadManager.a()) {
            while (loadedDownloads.moveToNext()) {
                com.google.android.exoplayer2.offline.b download = loadedDownloads.b1();
                downloads.put(download.a.a, download);
            }
        } catch (IOException e) {
            v.j(TAG, "Failed to query downloads", e);
        }
    }

    public void removeDownload(int id) {
        // The key format must match startDownload, or the lookup and the removal miss.
        String uid = "GARRATIX_" + id;
        downloads.remove(uid);
        DownloadService.A(appContext, GarratixDownloadService.class, uid,true);
    }

    @Nullable
    public com.google.android.exoplayer2.offline.b getDownload(int id) {
        return downloads.get("GARRATIX_" + id);
    }

    @Nullable
    public DownloadRequest getDownloadRequest(String id) {
        // Takes the full "GARRATIX_" key, unlike getDownload, which takes the numeric id.
        com.google.android.exoplayer2.offline.b download = downloads.get(id);
        // State 4 marks a failed download
        return download != null && download.b != 4 ? download.a : null;
    }

    /**
     * Returns a download in state 2 if there is one, otherwise the state-0 download with the
     * largest a(), otherwise null.
     */
    public com.google.android.exoplayer2.offline.b getNextDownload(){
        com.google.android.exoplayer2.offline.b mDownload = null;
        for(com.google.android.exoplayer2.offline.b download: downloads.values()){
            // State 2 is downloading, state 0 is queued
            if(download.b == 2) {
                return download;
            } else if(download.b == 0){
                mDownload = download;
            }
        }
        if(mDownload == null)
            return null;

        for (com.google.android.exoplayer2.offline.b download: downloads.values()) {
            if (download.b == 0){
                // A strict comparison keeps the earlier pick on ties, and HashMap iteration order
                // is unspecified.
                if (mDownload.a() < download.a()){
                    mDownload = download;
                }
            }
        }


        return mDownload;
    }

    public void startDownload(FragmentManager fragmentManager, Uri uri, File1 file, String mKey) {
        String uid = "GARRATIX_" + file.getId();

        com.google.android.exoplayer2.offline.b download = downloads.get(uid);

        // Only start when there is no download yet or the previous one failed
        if (download != null ) {
            if (download.b != 4) return;
        }

        DownloadRequest request =
                new DownloadRequest.b(uid, uri)
                        .c(mKey.getBytes())
                        .b(uid)
                        .a();
        DownloadService.y(
                appContext, GarratixDownloadService.class, request, false);
    }

    private class DownloadManagerListener implements e_2.d_2 {

        @Override
        public void c(@NonNull e_2 downloadManager, @NonNull com.google.android.exoplayer2.offline.b download, @Nullable Exception finalException) {
            // Replaces the entry so the map holds the latest state, then notifies every listener
            // on each change.
            downloads.put(download.a.a, download);
            v.b(TAG, "onDownloadChanged: "+download.b());
            for (Listener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }

        @Override
        public void e(@NonNull e_2 downloadManager, @NonNull com.google.android.exoplayer2.offline.b download) {
            downloads.remove(download.a.a);
            for (Listener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }
    }
}
