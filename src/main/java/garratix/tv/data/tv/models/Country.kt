/*
 * Country entry giving SelectableItem its id and title, nothing else.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import garratix.tv.data.rv.SelectableItem

@Keep
data class Country(
    override val id: Int,
    override val title: String
) : SelectableItem
