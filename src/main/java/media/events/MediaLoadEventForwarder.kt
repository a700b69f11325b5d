package media.events

import java.io.IOException
import com.google.android.exoplayer2.source.MediaSource as d0_2
import com.google.android.exoplayer2.source.MediaSourceEventListener as l0_2
import com.google.android.exoplayer2.source.LoadEventInfo as w_2
import com.google.android.exoplayer2.source.MediaLoadData as z_2

/**
 * Only three callbacks reach listener: b as started, e as completed and f as canceled. S, o0 and
 * n0 have empty bodies, so the listener never sees those events, including the IOException passed
 * to o0.
 */
class MediaLoadEventForwarder(private val listener: MediaEventListener) : l0_2 {
    interface MediaEventListener {
        /**
         * These parameters are nullable, but the forwarding methods always pass non-null info and
         * data.
         */
        fun onEventStarted(
            windowIndex: Int,
            mediaPeriodId: d0_2.MediaPeriodId?,
            loadEventInfo: w_2?,
            mediaLoadData: z_2?
        )

        fun onEventCompleted(
            windowIndex: Int,
            mediaPeriodId: d0_2.MediaPeriodId?,
            loadEventInfo: w_2?,
            mediaLoadData: z_2?
        )

        fun onEventCanceled(
            windowIndex: Int,
            mediaPeriodId: d0_2.MediaPeriodId?,
            loadEventInfo: w_2?,
            mediaLoadData: z_2?
        )
    }

    override fun onDownstreamFormatChanged(
        windowIndex: Int,
        mediaPeriodId: d0_2.MediaPeriodId?,
        mediaLoadData: z_2
    ) {

    }

    override fun onLoadStarted(
        windowIndex: Int,
        mediaPeriodId: d0_2.MediaPeriodId?,
        loadEventInfo: w_2,
        mediaLoadData: z_2
    ) {
        listener.onEventStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
    }

    override fun onLoadCompleted(
        windowIndex: Int,
        mediaPeriodId: d0_2.MediaPeriodId?,
        loadEventInfo: w_2,
        mediaLoadData: z_2
    ) {
        listener.onEventCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
    }

    override fun onLoadCanceled(
        windowIndex: Int,
        mediaPeriodId: d0_2.MediaPeriodId?,
        loadEventInfo: w_2,
        mediaLoadData: z_2
    ) {
        listener.onEventCanceled(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
    }

    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: d0_2.MediaPeriodId?,
        loadEventInfo: w_2,
        mediaLoadData: z_2,
        error: IOException,
        wasCanceled: Boolean
    ) {

    }

    override fun onUpstreamDiscarded(
        windowIndex: Int,
        mediaPeriodId: d0_2.MediaPeriodId,
        mediaLoadData: z_2
    ) {

    }
}
