/*
 * One watch-history entry tying a movie or serial episode to its file, season and last playback
 * position, usable as a BaseItem.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import garratix.tv.data.rv.BaseItem

@Keep
data class LastWatchedMoviesDto(
    val duration: Float,
    val fileId: Int,
    val id: Int,
    val isSerial: Boolean,
    val isWatched: Boolean,
    val lastPosition: Int,
    val moduleId: Int,
    val movieId: Int,
    val movieTitle: String,
    val order: Int,
    val season: String,
    val seasonId: Int,
    val serialEpisode: String?,
    val serialTitle: String?,
    val snapshot: String
) : BaseItem {
    /**
     * Built from the entry id, not movieId, so two entries for one movie keep distinct keys.
     */
    override val uniqueId: String = id.toString()
}
