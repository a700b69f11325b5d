package uz.turontelecom.garratix.core.client.models.seasons.seasonData

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
/**
 * fileSize and lastPosition are Long, so values above the Int limit of about 2.1 billion still
 * fit.
 */
@Keep
data class Data(
    @c_2("id") val id: Int,
    @c_2("poster") val poster: String,
    @c_2("file_size") val fileSize: Long,
    @c_2("quality") val quality: String,
    @c_2("file_duration") val fileDuration: Int,
    @c_2("file_width") val fileWidth: Int,
    @c_2("file_height") val fileHeight: Int,
    @c_2("is_watched") val isWatched: Boolean,
    @c_2("last_position") val lastPosition: Long,
    @c_2("serial_episode") val serialEpisode: String,
    @c_2("serial_title") val serialTitle: String
)
