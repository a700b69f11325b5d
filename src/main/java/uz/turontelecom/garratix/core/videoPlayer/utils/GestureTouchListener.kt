package uz.turontelecom.garratix.core.videoPlayer.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Turns the touches on a player surface into taps, double taps and horizontal or vertical
 * swipes; subclasses decide what each does. A swipe keeps the direction it started in.
 */
open class GestureTouchListener(context: Context) : View.OnTouchListener {

    /** What the player screens answer and receive while the user touches the player. */
    interface GestureCallbackListener {
        /** While true, gestures do nothing. */
        fun isControlsLocked(): Boolean = isLocked()

        fun isLocked(): Boolean = false

        /** A live stream cannot be seeked, so horizontal swipes and double taps are ignored. */
        fun isLive(): Boolean = false

        fun isPictureInPictureEnabled(): Boolean = false

        /** Moves the position by [ms] (negative: back) after a horizontal swipe. */
        fun onSeek(ms: Int) {}

        /** Double tap on the right half, with the step in ms. */
        fun onFastForwardStep(step: Int) {}

        /** Double tap on the left half, with the step in ms. */
        fun onRewindStep(step: Int) {}

        /** A channel player: a horizontal swipe leftwards. */
        fun onNextChannel() {}

        /** A channel player: a horizontal swipe rightwards. */
        fun onPreviousChannel() {}
    }

    private enum class Direction { NONE, HORIZONTAL, VERTICAL }

    private var direction = Direction.NONE
    private var touchedView: View? = null
    private var startX = 0f
    private var startY = 0f
    private var lastEventTime = -1L
    private var lastAction = -1

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            direction = Direction.NONE
            startX = e.x
            startY = e.y
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            touchedView?.let { onTap(it) }
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            touchedView?.let { onDoubleTap(it, e.x) }
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            val view = touchedView ?: return false
            if (direction == Direction.NONE) {
                direction = if (abs(e2.x - startX) > abs(e2.y - startY)) Direction.HORIZONTAL else Direction.VERTICAL
            }
            if (direction == Direction.HORIZONTAL) onHorizontalSwipe(view, e2.x - startX)
            else onVerticalSwipe(view, startX, distanceY)
            return true
        }
    })

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // The players hand each event in twice, from their dispatchTouchEvent and from the overlay's
        // listener; the second copy is taken as handled and not seen again.
        if (event.eventTime == lastEventTime && event.actionMasked == lastAction) return true
        lastEventTime = event.eventTime
        lastAction = event.actionMasked
        touchedView = v
        val handled = detector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            if (direction == Direction.HORIZONTAL && v != null) onHorizontalSwipeEnd(v, event.x - startX)
            direction = Direction.NONE
        }
        return handled
    }

    protected open fun onTap(view: View) {}

    protected open fun onDoubleTap(view: View, x: Float) {}

    /** Called while a horizontal swipe goes on, with the distance from its start (px, right > 0). */
    protected open fun onHorizontalSwipe(view: View, totalDx: Float) {}

    protected open fun onHorizontalSwipeEnd(view: View, totalDx: Float) {}

    /** Called while a vertical swipe that started at [x] goes on; [dy] > 0 is upwards. */
    protected open fun onVerticalSwipe(view: View, x: Float, dy: Float) {}
}
