/*
 * Shows a single-choice list of FilterItem rows. The chosen row is tracked only as an index in
 * selectedPosition. A click selects a row, moves the selection or clears it, and the listener gets
 * either the item and its position or null with NO_POSITION. updateFilters swaps in new data
 * through DiffUtil. Each bind reads selectedPosition to set the check box and title color.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.filter.FilterItemDiffCallback
import app.ui2.getColorCompat
import uz.turontelecom.garratix.R
import uz.turontelecom.core.models.filter.FilterItem

/**
 * selectedPosition is the initially chosen index; RecyclerView.NO_POSITION means nothing is
 * selected.
 */
class FilterAdapter(
    private var listener: FilterSelectionListener?,
    private var selectedPosition: Int
) :
    RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {
    private val filterData: ArrayList<FilterItem> = ArrayList()

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val filterItem = filterData[position]
        holder.bind(filterItem)

        holder.itemView.setOnClickListener {
            // The live adapter position is read at click time rather than the bind-time position,
            // because rows can shift after binding; NO_POSITION means the holder is being removed
            // or its position is pending.
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            if (selectedPosition == RecyclerView.NO_POSITION) {
                // Nothing is selected, select the clicked item
                selectedPosition = position
                // The box is checked on the clicked view at once; notifyItemChanged then rebinds
                // the row so the title color follows.
                holder.itemView.findViewById<CheckBox>(R.id.filter_check_box).isChecked = true
                notifyItemChanged(selectedPosition)
                listener?.onFilterSelected(filterData[position], position)
            } else {
                // An item is already selected
                if (selectedPosition == position) {
                    // The clicked item is already selected, so unselect it
                    selectedPosition = RecyclerView.NO_POSITION
                    // selectedPosition is NO_POSITION (-1) by this point, so the listener gets
                    // null with -1 to signal that the selection was cleared.
                    listener?.onFilterSelected(null, selectedPosition)
                } else {
                    // The clicked item is not selected, so select it
                    listener?.onFilterSelected(filterData[position], position)
                    // The old index is kept so that row can be rebound and lose its check mark and
                    // yellow title.
                    val previousSelectedPosition = selectedPosition
                    selectedPosition = position
                    notifyItemChanged(previousSelectedPosition) // Update the previously selected item
                }
                // The clicked row is rebound in both branches, which unchecks it after a deselect
                // or checks it after a new selection.
                notifyItemChanged(position) // Update the clicked item
            }
        }
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_filter_fragment, parent, false)
        return FilterViewHolder(view)
    }

    fun updateFilters(data: ArrayList<FilterItem>) {
        // The diff compares the old contents with the new list before filterData is overwritten,
        // and the data is replaced before dispatch so the triggered rebinds read the new items.
        // selectedPosition is left as an index, so afterwards it marks whichever item now sits at
        // that position.
        val diffCallback = FilterItemDiffCallback(filterData, data)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        filterData.clear()
        filterData.addAll(data)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return filterData.size
    }

    interface FilterSelectionListener {
        fun onFilterSelected(filterItem: FilterItem?, position: Int)
    }

    inner class FilterViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        fun bind(filterItem: FilterItem) {
            // Each bind sets both states explicitly, checked with a yellow title only when this
            // row's position equals the selection and otherwise unchecked and white, so recycled
            // views carry no stale state.
            itemView.findViewById<CheckBox>(R.id.filter_check_box).isChecked =
                getSelectedPosition() == adapterPosition
            itemView.findViewById<AppCompatTextView>(R.id.filter_item_title).text =
                filterItem.title

            itemView.findViewById<AppCompatTextView>(R.id.filter_item_title).setTextColor(
                itemView.getColorCompat(
                    if (getSelectedPosition() == adapterPosition) R.color.yellow
                    else R.color.white
                )
            )
        }
    }
}
