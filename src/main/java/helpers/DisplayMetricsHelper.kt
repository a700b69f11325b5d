/*
 * Each call fills a new DisplayMetrics from the window manager's default display, so screenWidth
 * and screenHeight return the values read at that call, not a cached size.
 */
package helpers

import android.app.Activity
import android.util.DisplayMetrics

/**
 * The size of the activity's display in pixels.
 */
object DisplayMetricsHelper {

    private fun metrics(activity: Activity): DisplayMetrics {
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        return metrics
    }

    @JvmStatic
    fun screenWidth(activity: Activity): Int = metrics(activity).widthPixels

    @JvmStatic
    fun screenHeight(activity: Activity): Int = metrics(activity).heightPixels
}
