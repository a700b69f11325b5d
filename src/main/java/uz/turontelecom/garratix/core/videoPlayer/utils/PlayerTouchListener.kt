package uz.turontelecom.garratix.core.videoPlayer.utils

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.view.View
import com.google.android.exoplayer2.ui.PlayerView
import uz.turontelecom.garratix.core.videoPlayer.view.GarratixIPTVPlayer
import uz.turontelecom.garratix.core.videoPlayer.view.GarratixPlayer

/**
 * Gestures of the phone players: a tap shows or hides the controller, a double tap on the
 * left or right half steps 10 s, a horizontal swipe seeks (one screen width = 90 s), and a vertical
 * swipe changes the screen brightness on the left half and the volume on the right half.
 * [seekEnabled] false (the channel player) leaves the tap and the vertical swipes, and a horizontal
 * swipe switches to the next (leftwards) or previous (rightwards) channel.
 */
class PlayerTouchListener private constructor(
    private val activity: Activity,
    private val seekEnabled: Boolean,
    private var playerView: () -> PlayerView?,
    private val callback: GestureTouchListener.GestureCallbackListener
) : GestureTouchListener(activity) {

    constructor(activity: Activity, seekEnabled: Boolean, player: GarratixPlayer, callback: GestureTouchListener.GestureCallbackListener) :
            this(activity, seekEnabled, { player.playerView }, callback)

    constructor(activity: Activity, seekEnabled: Boolean, player: GarratixIPTVPlayer, callback: GestureTouchListener.GestureCallbackListener) :
            this(activity, seekEnabled, { player.playerView }, callback)

    private val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var volumeRest = 0f

    fun attachPlayer(player: GarratixPlayer) {
        this.playerView = { player.playerView }
    }

    private fun canSeek() = seekEnabled && !callback.isLive() && !callback.isControlsLocked()

    override fun onTap(view: View) {
        if (callback.isControlsLocked()) return
        val playerView = playerView() ?: return
        if (playerView.isControllerVisible) playerView.hideController() else playerView.showController()
    }

    override fun onDoubleTap(view: View, x: Float) {
        if (!canSeek()) return
        if (x > view.width / 2f) callback.onFastForwardStep(STEP_MS) else callback.onRewindStep(STEP_MS)
    }

    override fun onHorizontalSwipeEnd(view: View, totalDx: Float) {
        if (!seekEnabled && !callback.isControlsLocked()) {
            if (totalDx < 0) callback.onNextChannel() else callback.onPreviousChannel()
            return
        }
        if (!canSeek() || view.width == 0) return
        val ms = (totalDx / view.width * SWIPE_WIDTH_MS).toInt()
        if (ms != 0) callback.onSeek(ms)
    }

    override fun onVerticalSwipe(view: View, x: Float, dy: Float) {
        if (callback.isControlsLocked() || view.height == 0) return
        val fraction = dy / view.height
        if (x < view.width / 2f) {
            val attrs = activity.window.attributes
            val current = if (attrs.screenBrightness < 0f) 0.5f else attrs.screenBrightness
            attrs.screenBrightness = (current + fraction).coerceIn(0.01f, 1f)
            activity.window.attributes = attrs
        } else {
            val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            volumeRest += fraction * max
            val steps = volumeRest.toInt()
            if (steps != 0) {
                volumeRest -= steps
                val volume = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + steps).coerceIn(0, max)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
            }
        }
    }

    companion object {
        private const val STEP_MS = 10_000
        private const val SWIPE_WIDTH_MS = 90_000
    }
}
