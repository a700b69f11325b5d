/*
 * Holds a stream's id, title, icon and playback url; @Keep keeps shrinkers from removing or
 * renaming it.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep

@Keep
data class IPTVStreamUrlDto(
    val icon: String,
    val id: Int,
    val title: String,
    val url: String,
)
