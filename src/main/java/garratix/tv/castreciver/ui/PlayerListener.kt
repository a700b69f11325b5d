/*
 * Mirrors ExoPlayer's playing state into CastTvConstanta.status: PLAY while playing and PAUSE for
 * any other state.
 */
package garratix.tv.castreciver.ui

import garratix.tv.castreciver.CastTvConstanta

import com.google.android.exoplayer2.Player

import uz.turontelecom.core.cast.CastStatus

class PlayerListener: Player.Listener {

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        CastTvConstanta.status = if (isPlaying) CastStatus.PLAY else CastStatus.PAUSE
    }
}
