/*
 * Shows tag titles as focusable items in a key-navigated list, starting with four placeholders
 * from TagData.createEmpty() until another list is submitted. Every item uses the tagItem layout,
 * whose root view bind casts to TextView. Each focus gain is passed to navigationCallback with the
 * item's position.
 */
package app.tv.ui

import android.view.View
import android.widget.TextView
import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import garratix.tv.data.tv.models.TagData
import res.LayoutIds

class TagDataAdapter : KeyNavListAdapter<TagData>() {

    init {
        val tagDataList = listOf(
            TagData.createEmpty(),
            TagData.createEmpty(),
            TagData.createEmpty(),
            TagData.createEmpty()
        )
        submitList(tagDataList)
    }


    override fun getItemViewType(position: Int): Int {
        return LayoutIds.tagItem
    }

    override fun createHolder(view: View, viewType: Int): TagViewHolder {
        return TagViewHolder(view)
    }

    inner class TagViewHolder(v: View) : KeyNavViewHolder(v) {

        init {
            itemView.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    navigationCallback?.onItemFocused(view, absoluteAdapterPosition)
                }
            }
        }

        override fun bind() {
            val tagData = getItem(absoluteAdapterPosition).title
            // An empty title skips the update, so the view keeps whatever text it already had.
            if (tagData.isNotEmpty()) {
                (itemView as TextView).text = tagData
            }

        }

    }

}
