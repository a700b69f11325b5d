/*
 * Gson-mapped card for a movie or serial episode, with JSON keys bound by SerializedName and three
 * fields bound by their own names. Its uniqueId is the id as text. The companion keeps quality
 * codes with display labels, card-type and sort constants, and builds an empty placeholder card.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import garratix.tv.data.rv.BaseItem
import com.google.gson.annotations.SerializedName

@Keep
data class MovieItemDto(
    @SerializedName("age_limit") val ageLimit: Int?,
    @SerializedName("cardType") val cardType: String?,
    @SerializedName("genres") val genres: List<Genre>?,
    @SerializedName("id") val id: Int,
    @SerializedName("is_favourite") val isFavourite: Boolean,
    @SerializedName("is_free") val isFree: Boolean,
    @SerializedName("is_new") val isNew: Boolean?,
    @SerializedName("is_serial") val isSerial: Boolean,
    @SerializedName("moduleId") val moduleId: Int?,
    @SerializedName("module_slug") val moduleSlug: String?,
    @SerializedName("title_en") val titleEn: String?,
    @SerializedName("year") val year: Int?,
    @SerializedName("serial_title") val serialTitle: String?,
    @SerializedName("serial_episode") val serialEpisode: String?,
    @SerializedName("file_duration") val fileDuration: Float?,
    @SerializedName("file_size") val fileSize: Long?,
    @SerializedName("is_watched") val isWatched: Boolean,
    @SerializedName("last_position") var lastPosition: Float?,
    val poster: String?,
    val quality: String?,
    val title: String?
) : BaseItem {

    /**
     * Computed once at construction; because id is a val, it stays in step with id, while the
     * mutable lastPosition has no effect on it.
     */
    override val uniqueId = id.toString()

    companion object {
        // Each quality code has a matching *_LABEL display string; the codes are the keys of
        // qualityMapLabels below.
        const val QUALITY_FULL_HD = "full_hd"
        const val QUALITY_FULL_HD_LABEL = "FULLHD"
        const val QUALITY_HD = "hd"
        const val QUALITY_HD_LABEL = "HD"
        const val QUALITY_SD = "sd"
        const val QUALITY_SD_LABEL = "SD"
        const val QUALITY_THREE_D = "three_d"
        const val QUALITY_THREE_D_LABEL = "3D"

        const val CARD_TYPE_MORE_TV = "moretv"

        const val SORT_ASCENDING = "asc"
        const val SORT_DESCENDING = "desc"

        // Maps three codes to labels; QUALITY_SD is not a key, so looking up "sd" or any unknown
        // code gives null.
        private val qualityMapLabels = hashMapOf(
            QUALITY_FULL_HD to QUALITY_FULL_HD_LABEL,
            QUALITY_HD to QUALITY_HD_LABEL,
            QUALITY_THREE_D to QUALITY_THREE_D_LABEL
        )

        // Placeholder card: id -1 so uniqueId is "-1", every nullable field null and every flag
        // false, with isNew set to false rather than null.
        fun createEmpty() = MovieItemDto(
            ageLimit = null,
            cardType = null,
            genres = null,
            id = -1,
            isFavourite = false,
            isFree = false,
            isNew = false,
            isSerial = false,
            moduleId = null,
            moduleSlug = null,
            titleEn = null,
            year = null,
            serialTitle = null,
            serialEpisode = null,
            fileDuration = null,
            fileSize = null,
            isWatched = false,
            lastPosition = null,
            poster = null,
            quality = null,
            title = null
        )

        /** Метод для получения содержимого qualityMapLabels. */
        fun getQualityMapLabels(): Map<String, String> = qualityMapLabels
    }
}
