/*
 * Lists catalogue titles as buttons and shows no more than six items. On focus a holder reports
 * its position to navigationCallback and switches the title to the focused colour, and it restores
 * the normal colour when focus leaves.
 */
package home2

import android.view.View
import app.extensions.getViewHolderColor
import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import garratix.tv.data.tv.models.CatalogueItem
import garratix.tv.utils.views.GarratixTvButton
import res.LayoutIds
import res.R_color
import res.ViewIds

class CatalogueAdapter : KeyNavListAdapter<CatalogueItem>() {

    override fun getItemViewType(position: Int) = LayoutIds.F

    /**
     * The count is capped, e.g. 10 items report 6 and 4 report 4, so getItem is only asked for
     * indices 0–5.
     */
    override fun getItemCount() = super.getItemCount().let { count ->
        if (count > 6) 6 else count
    }

    override fun createHolder(view: View, viewType: Int) = CatalogueViewHolder(view)

    inner class CatalogueViewHolder(view: View) : KeyNavViewHolder(view) {

        private val titleButton = view.findViewById<GarratixTvButton>(ViewIds.h4)

        init {
            itemView.setOnFocusChangeListener(::onFocusChanged)
        }

        // Both colours are resolved once per holder, so focus changes only swap between stored
        // values.
        private val normalColor = getViewHolderColor(R_color.n)
        private val focusedColor = getViewHolderColor(R_color.g)

        override fun bind() {
            titleButton.text = getItem(absoluteAdapterPosition).title
        }

        private fun onFocusChanged(v: View, hasFocus: Boolean) {
            val color: Int
            if (hasFocus) {
                navigationCallback?.onItemFocused(itemView, absoluteAdapterPosition)
                color = focusedColor
            } else {
                color = normalColor
            }
            titleButton.setTextColor(color)
        }
    }
}
