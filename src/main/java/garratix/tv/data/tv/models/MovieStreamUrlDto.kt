/*
 * Stream URL with quality, type and watch state, plus optional serial labels that buildSerialTitle
 * joins into one caption.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep

@Keep
data class MovieStreamUrlDto(
    val file_order: Int,
    val id: Int,
    val is_watched: Boolean,
    val last_position: Long,
    val quality: String,
    val season_id: Int,
    val type: String,
    val url: String,
    val serialTitle: String?,
    val season: String?,
    val serialEpisode: String?
) {

    /**
     * Skips null or empty parts: season "S1", episode "E2", title "Pilot" yield S1. E2 - "Pilot".
     */
    fun buildSerialTitle(): String {
        var title = ""

        if (!season.isNullOrEmpty()) {
            title += "$season. "
        }

        if (!serialEpisode.isNullOrEmpty()) {
            title += serialEpisode
        }

        if (!serialTitle.isNullOrEmpty()) {
            title += " - \"$serialTitle\""
        }

        return title
    }

}
