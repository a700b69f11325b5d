/*
 * Contract for list items that have an Int id and a title; uniqueId defaults to the id as text.
 */
package garratix.tv.data.rv

import androidx.annotation.Keep

@Keep
interface SelectableItem :
    BaseItem {
    val id: Int
    val title: String

    override val uniqueId: String
        get() = id.toString()
}
