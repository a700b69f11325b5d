/*
 * Tag list item keyed by id; createEmpty gives a placeholder with an empty title, id -1 and a null
 * type.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep

import garratix.tv.data.rv.BaseItem

@Keep
data class TagData(
    val title: String,
    val id: Int,
    val type: TagType?
) : BaseItem {
    override val uniqueId: String
        get() = id.toString()
    companion object {
        fun createEmpty(): TagData {
            return TagData("", -1, null)
        }
    }
}
