/*
 * Handles download notification actions by forwarding them to the player download service, and for
 * a cancel it also deletes the cached video entry.
 */
package uz.turontelecom.garratix.core.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.exoplayer2.offline.DownloadService
import dagger.android.AndroidInjection
import dao.VideoCacheEntity
import dao.VideoCacheManager
import javax.inject.Inject
import uz.turontelecom.garratix.core.base.PlayerDownloadService as GarratixDownloadService

class NotificationReceiver : BroadcastReceiver() {
    @Inject
    lateinit var videoCacheImpl: VideoCacheManager
    private val TAG = "TTTNotificationReceiver"
    override fun onReceive(context: Context, intent: Intent?) {
        AndroidInjection.inject(this, context)
        val videoId = intent?.getStringExtra("ID")
        when (intent?.action) {
            "uz.turontelecom.GarratixDownloadService.ACTION_PLAY" -> {
                "onReceive:PLAY $videoId${intent?.action}"
                // Resumes all downloads; the last argument false does not ask for the service to
                // start in the foreground.
                DownloadService.sendResumeDownloads(context, GarratixDownloadService::class.java, false)
            }
            "uz.turontelecom.GarratixDownloadService.ACTION_PAUSE" -> {
                "onReceive:PAUSE $videoId${intent?.action}"
                DownloadService.sendPauseDownloads(context, GarratixDownloadService::class.java, true)
            }
            "uz.turontelecom.GarratixDownloadService.ACTION_CANCEL" -> {
                "onReceive:CANCEL $videoId${intent?.action}"
                // Cancel needs an ID extra. The full ID names the download to remove, and the
                // cache entry is found by the integer in the second underscore-separated part, so
                // "a_42" and "a_42_b" both give 42; a missing ID or a non-numeric part throws.
                DownloadService.sendRemoveDownload(context, GarratixDownloadService::class.java, videoId!!, true)
                val video = VideoCacheEntity()
                video.setVideoId(
                    videoId.split("_")[1].toInt()
                )
                videoCacheImpl.deleteVideo(video)
            }
        }
    }
}
