/*
 * Selectable list item whose uniqueId is its numeric id written as decimal text.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import garratix.tv.data.rv.SelectableItem

@Keep
data class EvviVanDto(
    override val id: Int,
    override val title: String
) : SelectableItem {

    override val uniqueId: String
        get() = id.toString()

}
