/*
 * Divides the byte count by 1024 twice to get megabytes, switching to gigabytes above 1024; for
 * example 2147483648 bytes is 2048 MB, shown as "2.00 GB".
 */
package app.prefs

import android.annotation.SuppressLint

@SuppressLint("DefaultLocale")
fun formatFileSize(fileSizeInBytes: Float): String {
    val factor = 1024f
    val megaBits = fileSizeInBytes / factor / factor
    return if (megaBits > factor) {
        String.format("%.2f", megaBits / factor) + " GB"
    } else {
        String.format("%.1f", megaBits) + " MB"
    }
}
