package app.animation

import android.view.View

/**
 * Animates the view's scale to [scaleX] x [scaleY] over [duration] ms (focus growth of TV cards and
 * rows). With [smartHint] a running scale animation is cancelled first, so the new one starts from
 * the scale reached so far instead of jumping.
 */
fun View.animateScale(scaleX: Float, scaleY: Float, duration: Long, smartHint: Boolean) {
    if (smartHint) animate().cancel()
    animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration).start()
}
