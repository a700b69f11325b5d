/*
 * Gson-mapped description of one season item: poster, file size, quality, duration, frame size,
 * watched flag, last position and serial episode and title.
 */
package uz.turontelecom.garratix.core.client.models.seasons.seasonData

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
/**
 * SerializedName binds each snake_case JSON key to a camelCase property; Gson sets fields by
 * reflection, so a missing key leaves a String null or a number zero despite the non-null types.
 */
@Keep
data class Data(
    @SerializedName("id") val id: Int,
    @SerializedName("poster") val poster: String,
    @SerializedName("file_size") val fileSize: Long,
    @SerializedName("quality") val quality: String,
    @SerializedName("file_duration") val fileDuration: Int,
    @SerializedName("file_width") val fileWidth: Int,
    @SerializedName("file_height") val fileHeight: Int,
    @SerializedName("is_watched") val isWatched: Boolean,
    @SerializedName("last_position") val lastPosition: Long,
    @SerializedName("serial_episode") val serialEpisode: String,
    @SerializedName("serial_title") val serialTitle: String
)
