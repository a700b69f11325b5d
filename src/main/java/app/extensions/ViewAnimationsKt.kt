/*
 * Scales a view evenly on both axes from one factor to another, around a point at 0.6 of its own
 * width and height.
 */
package app.extensions

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

fun View.animateScale(fromValue: Float, toValue: Float, duration: Long) {
    val anim = ScaleAnimation(
        fromValue,
        toValue,
        fromValue,
        toValue,
        Animation.RELATIVE_TO_SELF,
        0.6f,
        Animation.RELATIVE_TO_SELF,
        0.6f
    )
    // Keeps the end scale once the animation finishes.
    anim.fillAfter = true
    anim.duration = 500L
    this.startAnimation(anim)
}
