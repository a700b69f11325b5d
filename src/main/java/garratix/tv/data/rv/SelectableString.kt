/*
 * Wraps a plain string so it can be shown as a selectable list item.
 */
package garratix.tv.data.rv

import androidx.annotation.Keep

@Keep
data class SelectableString(
    override val title: String,
) : SelectableItem {

    /**
     * The data-class hashCode covers only title, so equal titles get equal ids; uniqueId is fixed
     * at construction and does not follow later id changes.
     */
    override var id: Int = hashCode()

    override val uniqueId: String = id.toString()
}
