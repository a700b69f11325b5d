/*
 * Adapts ExoPlayer's media source load callbacks to a smaller three-method listener given at
 * construction. Each load start, completion and cancellation is passed unchanged to the matching
 * callback of the wrapped listener, with the same window index, period id, load info and load
 * data. The other media source callbacks have empty bodies, so the wrapped listener hears nothing
 * of load errors, format changes or upstream discards. The forwarder keeps no state of its own
 * beyond that listener.
 */
package media.events

import java.io.IOException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData

class MediaLoadEventForwarder(private val listener: MediaEventListener) : MediaSourceEventListener {
    /**
     * Receives the forwarded load events. Its parameters are nullable, but the forwarder always
     * passes the non-null load info and load data that ExoPlayer supplies. The period id may be
     * null, as in ExoPlayer's own signature.
     */
    interface MediaEventListener {
        fun onEventStarted(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            loadEventInfo: LoadEventInfo?,
            mediaLoadData: MediaLoadData?
        )

        fun onEventCompleted(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            loadEventInfo: LoadEventInfo?,
            mediaLoadData: MediaLoadData?
        )

        fun onEventCanceled(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            loadEventInfo: LoadEventInfo?,
            mediaLoadData: MediaLoadData?
        )
    }

    override fun onDownstreamFormatChanged(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        mediaLoadData: MediaLoadData
    ) {

    }

    override fun onLoadStarted(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        listener.onEventStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
    }

    override fun onLoadCompleted(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        listener.onEventCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
    }

    override fun onLoadCanceled(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        listener.onEventCanceled(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
    }

    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {

    }

    override fun onUpstreamDiscarded(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId,
        mediaLoadData: MediaLoadData
    ) {

    }
}
