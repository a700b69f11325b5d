package garratix.tv.data.tv.models

import androidx.annotation.Keep
import garratix.tv.data.rv.BaseItem

/**
 * Represents a movie file. [uniqueId] is the string form of [id].
 *
 * @property id id of the file
 * @property lastPosition position where playback has stopped
 * @property fileDuration duration of the file
 * @property fileWidth width of the file
 * @property fileHeight height of the file
 * @property fileSize size of the file
 * @property poster poster of the file
 * @property quality quality of the file
 */
@Keep
data class MovieFiles(
    val fileDuration: Float,
    val fileHeight: Int,
    val fileSize: Long,
    val fileWidth: Int,
    val id: Int,
    val isWatched: Boolean,
    val lastPosition: Int,
    val poster: String,
    val serial_title: String?,
    val serialTitle: String?,
    val serialEpisode: String?,
    val quality: String,
) : BaseItem {
    /**
     * Declared in the body, so it stays out of the data class's equals, hashCode and copy
     * parameters, and is computed once from id.
     */
    override val uniqueId: String = id.toString()

    companion object EmptyHolder {
        // Sentinel with -1 numbers, empty strings and false. getEmpty always returns this one
        // shared instance.
        private val Empty = MovieFiles(
            -1.0f, -1, -1L,
            -1, -1, false, -1, "",
            null, null, null, ""
        )

        fun getEmpty() = Empty
    }
}
