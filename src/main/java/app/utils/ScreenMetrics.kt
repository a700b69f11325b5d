package app.utils

import android.app.Activity

/** Screen sizes used to centre focused rows. */
object ScreenMetrics {
    /** Height of the activity's display in px. */
    fun heightOf(activity: Activity): Int = activity.resources.displayMetrics.heightPixels
}
