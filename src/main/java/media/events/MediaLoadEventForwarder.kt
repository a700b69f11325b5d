package media.events

import java.io.IOException
import k6.d0_2
import k6.l0_2
import k6.w_2
import k6.z_2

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
            mediaPeriodId: d0_2.b?,
            loadEventInfo: w_2?,
            mediaLoadData: z_2?
        )

        fun onEventCompleted(
            windowIndex: Int,
            mediaPeriodId: d0_2.b?,
            loadEventInfo: w_2?,
            mediaLoadData: z_2?
        )

        fun onEventCanceled(
            windowIndex: Int,
            mediaPeriodId: d0_2.b?,
            loadEventInfo: w_2?,
            mediaLoadData: z_2?
        )
    }

    override fun S(
        windowIndex: Int,
        mediaPeriodId: d0_2.b?,
        mediaLoadData: z_2
    ) {

    }

    override fun b(
        windowIndex: Int,
        mediaPeriodId: d0_2.b?,
        loadEventInfo: w_2,
        mediaLoadData: z_2
    ) {
        listener.onEventStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
    }

    override fun e(
        windowIndex: Int,
        mediaPeriodId: d0_2.b?,
        loadEventInfo: w_2,
        mediaLoadData: z_2
    ) {
        listener.onEventCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
    }

    override fun f(
        windowIndex: Int,
        mediaPeriodId: d0_2.b?,
        loadEventInfo: w_2,
        mediaLoadData: z_2
    ) {
        listener.onEventCanceled(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
    }

    override fun o0(
        windowIndex: Int,
        mediaPeriodId: d0_2.b?,
        loadEventInfo: w_2,
        mediaLoadData: z_2,
        error: IOException,
        wasCanceled: Boolean
    ) {

    }

    override fun n0(
        windowIndex: Int,
        mediaPeriodId: d0_2.b,
        mediaLoadData: z_2
    ) {

    }
}
