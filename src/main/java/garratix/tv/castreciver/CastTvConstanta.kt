package garratix.tv.castreciver

import androidx.annotation.Keep
import uz.turontelecom.core.cast.CastStatus

/**
 * The TV receiver's cast state, the counterpart of the phone's CastMobileConstanta: written by
 * AskConnectDialog and TvCastPlayerActivity, read by CastReceiverService's socket thread to answer
 * INFO.
 */
@Keep
object CastTvConstanta {

    @get:Synchronized @set:Synchronized
    var currentClientId: String = ""

    @get:Synchronized @set:Synchronized
    var status: CastStatus = CastStatus.UNKNOWN

    /** The playback position in ten-thousandths of the duration. */
    @get:Synchronized @set:Synchronized
    var position: Double = 0.0
}
