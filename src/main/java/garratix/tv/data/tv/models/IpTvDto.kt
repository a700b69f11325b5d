/*
 * Describes one channel as a TvItem, with categories, free and HD flags and an order position,
 * keyed by its id.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import app.constants.TvItem

@Keep
data class IpTvDto(
    val categories: List<ChannelCategoryDto>?,
    val channelIcon: String,
    val id: Int,
    val isFree: Boolean,
    val isHd: Boolean,
    val orderPosition: Int,
    val title: String,
    val moduleId: Int?
) : TvItem() {
    /**
     * Declared in the body, so equals, hashCode and toString ignore it.
     */
    override val uniqueId: String = id.toString()

    /**
     * Left empty, giving companion extensions a place to attach.
     */
    companion object
}
