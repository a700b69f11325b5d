/*
 * Channel category supplying SelectableItem's id and title, plus a nullable order position.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import garratix.tv.data.rv.SelectableItem

@Keep
data class ChannelCategoryDto(
    override val id: Int,
    override val title: String,
    val orderPosition: Int?
) : SelectableItem
