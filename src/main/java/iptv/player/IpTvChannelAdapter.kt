/*
 * Shows IPTV channels under one header row, with key navigation and coloring for focus and
 * selection. submitList puts the shared AllItemsFilter instance at the head of every non-null list
 * that lacks it. getItemViewType maps rows to layout ids, and createHolder turns those ids into
 * separator or channel holders. The selected channel id lives only in the adapter: selectChannel
 * redraws the old and new rows, and each channel holder picks its text color from focus first,
 * then selection.
 */
package iptv.player

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import uz.turontelecom.garratix.R
import app.constants.AllItemsFilter
import app.constants.ItemBase
import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import app.extensions.getViewHolderColor
import app.extensions.hide
import garratix.tv.data.tv.models.IpTvDto
import coil.imageLoader
import coil.request.ImageRequest

class IpTvChannelAdapter :
    KeyNavListAdapter<ItemBase>() {

    /**
     * Id of the highlighted channel, null until selectChannel is first called.
     */
    private var selectedChannelId: Int? = null
    private var focusedPosition: Int? = null  // Track focused position

    /**
     * Layout resource ids double as view type values, so createHolder compares them directly.
     */
    private val ViewTypeSeparator = R.layout.item_iptv_separator
    private val ViewTypeChannel = R.layout.item_iptv_channel

    override fun getItemViewType(position: Int): Int {
        // Any other item is drawn as a channel row (its holder leaves it unbound).
        return when (getItem(position)) {
            is IpTvDto -> ViewTypeChannel
            is AllItemsFilter -> ViewTypeSeparator
            else -> ViewTypeChannel
        }
    }

    override fun createHolder(view: View, viewType: Int): KeyNavViewHolder {
        return if (viewType == ViewTypeSeparator) {
            SeparatorViewHolder(view)
        } else {
            ChannelViewHolder(view)
        }
    }

    // Find the position of selected channel
    fun findSelectedPosition(): Int? {
        // Only IpTvDto rows are compared, so the header never matches; a miss from indexOfFirst
        // (-1) becomes null.
        val items = currentList
        val position = items.indexOfFirst { item ->
            item is IpTvDto && item.id == selectedChannelId
        }
        return if (position != -1) position else null
    }

    // Update the separator title
    fun updateSeparatorTitle(title: String?) {
        // The title is stored on the shared singleton, so any list holding it shows the new text
        // once rebound; submitList places the header at index 0 when it adds it.
        AllItemsFilter.INSTANCE.setTitle(title)
        notifyItemChanged(0) // Should be position of the separator
    }

    /**
     * The old position must be found before selectedChannelId changes, or both lookups would hit
     * the new row and the old row would not be redrawn out of its selected color.
     */
    fun selectChannel(newSelectedId: Int) {
        val items = currentList

        // Find current positions before updating
        val previousPosition = items.indexOfFirst { item ->
            item is IpTvDto && item.id == selectedChannelId
        }

        val newPosition = items.indexOfFirst { item ->
            item is IpTvDto && item.id == newSelectedId
        }

        // Update selected ID
        selectedChannelId = newSelectedId

        // Update items
        notifyItemChanged(previousPosition, 0)
        notifyItemChanged(newPosition, 0)
    }

    inner class SeparatorViewHolder(view: View) : KeyNavViewHolder(view) {
        override fun bind() {
            // If the separator layout's root is not a TextView, no text is set.
            val textView = itemView as? TextView
            textView?.apply {
                val item = getItem(absoluteAdapterPosition)
                text = (item as? AllItemsFilter)?.title
            }
        }
    }

    inner class ChannelViewHolder(view: View) :
        KeyNavViewHolder(view) {

        private val titleView = itemView.findViewById<AppCompatTextView>(R.id.tvTitle)
        private val iconView = itemView.findViewById<AppCompatImageView>(R.id.ivIconTv)
        private val lockIcon = itemView.findViewById<AppCompatImageView>(R.id.iconLock)
        private val numberView = itemView.findViewById<AppCompatTextView>(R.id.tvNumberItem)
        private val programView = itemView.findViewById<AppCompatTextView>(R.id.tvCurrentProgram)

        @SuppressLint("SetTextI18n")
        override fun bind() {
            // The number shown is the adapter position, which counts the header: with the header
            // at index 0, the first channel shows 1.
            val position = absoluteAdapterPosition
            val item = getItem(position) as? IpTvDto ?: return

            titleView.text = item.title
            iconView.context.imageLoader.enqueue(
                ImageRequest.Builder(iconView.context)
                    .data(item.channelIcon)
                    .target(iconView)
                    .build()
            )

            numberView.text = "${position}"
            val category = item.categories?.getOrNull(0)?.title
            // Only the first category's title is shown; a missing list, an empty list or an empty
            // title hides the line.
            if(category.isNullOrEmpty()) {
                programView.hide()
            } else {
                programView.text = category
                programView.visibility = View.VISIBLE
            }

            lockIcon.visibility = if (item.isFree) View.GONE else View.VISIBLE

            // Focus outranks selection: a focused row that is also selected is white, a selected
            // row without focus is ACCENT_2, and any other row is WHITE_20PERCENT.
            val itemColor = when {
                itemView.hasFocus() -> FocusedColor
                item.id == selectedChannelId -> SelectedColor
                else -> NormalColor
            }
            titleView.setTextColor(itemColor)
            numberView.setTextColor(itemColor)
            programView.setTextColor(itemColor)
        }

        init {
            // Focus changes recolor the row without a rebind. Gaining focus reports the position
            // to navigationCallback and records it. Losing focus falls back to the selected or
            // normal color, read from the current selectedChannelId.
            itemView.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    navigationCallback?.onItemFocused(view, absoluteAdapterPosition)
                    // Update the focused position
                    focusedPosition = absoluteAdapterPosition
                    titleView.setTextColor(FocusedColor)
                    numberView.setTextColor(FocusedColor)
                    programView.setTextColor(FocusedColor)
                } else {
                    val position = absoluteAdapterPosition
                    val item = getItem(position) as? IpTvDto
                    val itemColor = if (item != null && item.id == selectedChannelId) SelectedColor
                    else NormalColor

                    titleView.setTextColor(itemColor)
                    numberView.setTextColor(itemColor)
                    programView.setTextColor(itemColor)
                }
            }

        }

        /**
         * These are declared after init, but the listener reads them only when focus changes,
         * after construction has finished.
         */
        private val FocusedColor = getViewHolderColor(R.color.white)
        private val NormalColor = getViewHolderColor(R.color.WHITE_20PERCENT)
        private val SelectedColor = getViewHolderColor(R.color.ACCENT_2)
    }

    override fun submitList(list: List<ItemBase>?) {
        // A list that already holds the header passes through unchanged, so resubmitting
        // currentList does not add a second one; null is passed on as is.
        if(list?.contains(AllItemsFilter.INSTANCE) == true) {
            super.submitList(list)
        } else if (list != null) {
            val listWithFilters = ArrayList<ItemBase>()
            listWithFilters.add(AllItemsFilter.INSTANCE)
            listWithFilters.addAll(list)
            super.submitList(listWithFilters)
        } else super.submitList(list)
    }
}
