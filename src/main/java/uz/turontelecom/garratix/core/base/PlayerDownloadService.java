/*
 * Runs ExoPlayer's foreground download service for videos, taking its DownloadManager from the
 * app's startup helper fetched in onCreate. On each update it builds a notification for the first
 * download in the list, titled from the shared MovieCache entry, with play, pause and cancel
 * buttons. The buttons broadcast to NotificationReceiver with the download's id. On Lollipop and
 * later the platform job scheduler restarts downloads that wait on requirements.
 */
package uz.turontelecom.garratix.core.base;

import android.app.Notification;
import android.os.Build;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;

import app.presenter.DataSourceProvider;
import movie.cache.MovieCache;

import java.util.List;
import java.util.Locale;

import uz.turontelecom.garratix.R;

public class PlayerDownloadService extends DownloadService {

    /**
     * Set only in onCreate and only when the app instance is available; while null,
     * getDownloadManager returns null.
     */
    private DataSourceProvider downloadManager;

    public PlayerDownloadService(){
        // Notification id 1, refreshed every 1000 ms, posted on the channel whose id is reused by
        // the builders below; 0 gives the channel no description.
        super(
                1,
                1000,
                "garratix_video_download_channel",
                R.string.exo_download_notification_channel_name,
                0);
    }


    @NonNull
    private NotificationCompat.Style createBigTextStyle(NotificationCompat.Builder notification) {
        return new NotificationCompat.BigTextStyle(notification);
    }

    @Nullable
    @Override
    protected DownloadManager getDownloadManager() {
        if (downloadManager != null)
            return downloadManager.getDownloadManager();
        else
            return null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int notMetRequirements) {
        // Only the first download is shown. The service asks once more after the last one has
        // finished, with an empty list: the notification then shows no download.
        if (downloads.isEmpty())
            return new NotificationCompat.Builder(this, "garratix_video_download_channel").setSmallIcon(R.drawable.ic_cloud_download_black_24dp).build();
        Download currentDownload = downloads.get(0);

        // Whole megabytes by integer division: 5,767,168 bytes gives "5 MB".
        String totalMB = (currentDownload.getBytesDownloaded() / (1024 * 1024L)) + " MB";

        String contentText = null;

        // ExoPlayer reports -1 when the percentage is unknown, and the notification then has no
        // content text; otherwise 42.5 percent with 5 MB gives "42.50 % - 5 MB".
        if (currentDownload.getPercentDownloaded() != -1.0f)
            contentText = String.format("%.2f %% - %s", currentDownload.getPercentDownloaded(), totalMB, Locale.getDefault());

        // Joins name, title and episode order, skipping "-" placeholders and order 0: name "X",
        // title "-" and order 3 give "X. 3-" followed by the serial string.
        String contentTitle = "";
        if (!MovieCache.Companion.getInstance().getName().equals("-")){
            contentTitle = contentTitle.concat(MovieCache.Companion.getInstance().getName() + ". ");
        }
        if (!MovieCache.Companion.getInstance().getTitle().equals("-")){
            contentTitle = contentTitle.concat(MovieCache.Companion.getInstance().getTitle() + ". ");
        }
        if (MovieCache.Companion.getInstance().getOrder() != 0){
            contentTitle = contentTitle.concat(MovieCache.Companion.getInstance().getOrder() + "-" + getString(R.string.serial));
        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "garratix_video_download_channel");

        // Each button gets its own request code (1, 2, 3) and action name, so each one's
        // PendingIntent is kept apart from the others.
        notification
                .setStyle(createBigTextStyle(notification))
                .setSmallIcon(R.drawable.ic_cloud_download_black_24dp)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setProgress(100, (int) currentDownload.getPercentDownloaded(), false)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .addAction(R.drawable.ic_black_play_download, getString(R.string.exo_controls_play_description), receiverIntent("ACTION_PLAY", currentDownload, 1))
                .addAction(R.drawable.ic_black_pause_24, getString(R.string.exo_controls_pause_description), receiverIntent("ACTION_PAUSE", currentDownload, 2))
                .addAction(R.drawable.ic_close, getString(R.string.cancel), receiverIntent("ACTION_CANCEL", currentDownload, 3));
        return notification.build();
    }

    /** A broadcast to NotificationReceiver with the action it dispatches on and the download's id as "ID". */
    private PendingIntent receiverIntent(String action, Download download, int requestCode) {
        Intent intent = new Intent(this, NotificationReceiver.class)
                .setAction("uz.turontelecom.GarratixDownloadService." + action)
                .putExtra("ID", download.request.id);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, so the ID follows
        // the download now shown; FLAG_IMMUTABLE is required when targeting Android 12 and later.
        return PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }


    @Override
    protected PlatformScheduler getScheduler() {
        // Job id 1 identifies this service's scheduled job to the system scheduler.
        if (com.google.android.exoplayer2.util.Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            return new PlatformScheduler(this, 1);
        }
        return null;
    }

    @Override
    public void onCreate() {
        // Must run before super.onCreate, because the base class asks getDownloadManager for its
        // manager there.
        if (uz.turontelecom.garratix.core.app.App.requireInstance() != null){
            downloadManager = uz.turontelecom.garratix.core.app.App.requireInstance().getStartupHelper();
        }
        super.onCreate();
    }
}
