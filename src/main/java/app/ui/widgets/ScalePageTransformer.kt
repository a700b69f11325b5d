/*
 * Scales a ViewPager page vertically and sets its elevation according to its distance from
 * centerPosition. The page is full size at the center and shrinks to minScale at one page away or
 * more. Elevation is only applied on Lollipop and later.
 */
package app.ui.widgets

import android.os.Build
import android.view.View

import androidx.viewpager.widget.ViewPager

class ScalePageTransformer(
    private val baseElevation: Int,
    private val elevationDelta: Int,
    private val minScale: Float,
    private val centerPosition: Float
) : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val absolutePosition = kotlin.math.abs(position - centerPosition)
        when {
            absolutePosition >= 1.0f -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    page.elevation = baseElevation.toFloat()
                }
                page.scaleY = minScale
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                page.elevation = (1 - absolutePosition) * elevationDelta + baseElevation
                // Both values are linear in distance. With minScale 0.8 and distance 0.5, scaleY
                // is 0.9 and elevation is baseElevation plus half of elevationDelta.
                page.scaleY = (minScale - 1f) * absolutePosition + 1f
            }
            else -> {
                page.scaleY = (minScale - 1f) * absolutePosition + 1f
            }
        }
    }
}
