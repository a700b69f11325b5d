/*
 * Genre entry giving SelectableItem its id and title, with nullable order_position.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import garratix.tv.data.rv.SelectableItem

@Keep
data class Genre(
    override val id: Int,
    val order_position: Int?,
    override val title: String
) : SelectableItem
