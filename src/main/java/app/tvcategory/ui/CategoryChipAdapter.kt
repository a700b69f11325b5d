/*
 * Shows category chips in a RecyclerView and keeps one of them selected. selectedPosition indexes
 * items, and the selected CategoryItem is marked active, which bind reads to pick the chip's
 * background and text color. Selection moves by a tap, by selectItem, or by auto-selecting the
 * first chip when items are added. Taps and auto-selection tell the listener, but selectItem does
 * not. useTvLayout only affects holders created after it is set.
 */
package app.tvcategory.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_chip_view.view.txt_category_item

import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.tvCategorized.category.CategoryItem

import java.util.ArrayList

class CategoryChipAdapter : RecyclerView.Adapter<CategoryChipAdapter.ChipViewHolder>() {
    private val items = ArrayList<CategoryItem>()
    /**
     * A value of -1 means nothing is selected. clearItems leaves this value as it is, so every use
     * checks it against the current size first.
     */
    var selectedPosition = -1
    var useTvLayout = false

    interface OnCategorySelectedListener {
        fun onCategorySelected(category: CategoryItem, position: Int)
    }

    private var listener: OnCategorySelectedListener? = null

    fun setListener(listener: OnCategorySelectedListener) {
        this.listener = listener
    }

    var autoSelectFirst: Boolean = true
        set(value) {
            field = value
            if (value) {
                selectedPosition = 0
            }
            if (items.size > 0) {
                items[0].setActive(true)
                notifyDataSetChanged()
            }
        }

    fun addItems(list: List<CategoryItem>) {
        items.addAll(list)
        // The inserted range starts at the old size: 3 items plus 2 new gives start 3 and count 2.
        notifyItemRangeInserted(items.size - list.size, list.size)
        if (autoSelectFirst && list.isNotEmpty()) {
            // Deactivating the old chip first keeps only one chip active, and the size check
            // guards against a stale index.
            if (selectedPosition != -1 && selectedPosition < items.size) {
                items[selectedPosition].setActive(false)
            }
            selectedPosition = 0
            items[0].setActive(true)
            // A full refresh redraws both the chip that lost the selection and the one that gained
            // it.
            notifyDataSetChanged()
            // On every non-empty addition the listener hears of the first chip as position 0.
            listener?.onCategorySelected(items[0], 0)
        }
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * The position must be a valid index into items, since it is used without a bounds check.
     */
    fun selectItem(position: Int) {
        if (selectedPosition != -1 && selectedPosition < items.size) {
            items[selectedPosition].setActive(false)
            notifyItemChanged(selectedPosition)
        }
        selectedPosition = position
        items[selectedPosition].setActive(true)
        notifyItemChanged(selectedPosition)
    }

    override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
        return if (useTvLayout) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_chip_tv_view, parent, false)
            ChipViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_chip_view, parent, false)
            ChipViewHolder(view)
        }
    }

    override fun getItemCount(): Int = items.size

    inner class ChipViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(data: CategoryItem) {
            itemView.txt_category_item.text = data.getTitle()
            // Each bind replaces the click handler, so it always acts on the item bound last.
            itemView.txt_category_item.setOnClickListener {
                // The listener hears of the tap before the active flags change, using the position
                // read at click time.
                listener?.onCategorySelected(data, adapterPosition)
                if (selectedPosition != -1 && selectedPosition < items.size) {
                    items[selectedPosition].setActive(false)
                    notifyItemChanged(selectedPosition)
                }
                selectedPosition = adapterPosition
                items[selectedPosition].setActive(true)
                notifyItemChanged(selectedPosition)
            }
            // Both branches set background and color because recycled views keep the previous
            // chip's look.
            if (data.isActive) {
                itemView.txt_category_item.setBackgroundResource(R.drawable.category_active)
                itemView.txt_category_item.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_item_chip_active
                    )
                )
            } else {
                itemView.txt_category_item.setBackgroundResource(R.drawable.category_in_active)
                itemView.txt_category_item.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_item_chip_not_active
                    )
                )
            }
        }
    }
}
