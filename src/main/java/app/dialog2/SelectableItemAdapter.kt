/*
 * Lists SelectableItem titles in TextView rows and marks one row as selected. The selected row
 * gets the selected colour, a check drawable at the end, 37 dp start padding and focus. The other
 * rows get the normal colour, no drawable and 21 dp on both sides.
 */
package app.dialog2

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.Dimension
import app.extensions.setTextColorStateList
import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import garratix.tv.data.rv.SelectableItem
import res.LayoutIds
import res.RDrawable
import res.R_color

class SelectableItemAdapter() : KeyNavListAdapter<SelectableItem>() {
    /**
     * Starts at 0, so the first row counts as selected until setSelectedPosition changes it.
     */
    private var selectedPosition: Int = 0
    override fun getItemViewType(position: Int) = LayoutIds.itemLayout
    /**
     * Converts dp to pixels with the display density; at density 2.0, 37 dp gives 74.0 and 21 dp
     * gives 42.0.
     */
    fun dpToPx(context: Context, @Dimension(unit = Dimension.DP) number: Int): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, number.toFloat(), context.resources.displayMetrics)
    /**
     * Only stores the index; rows show the change when they are bound again.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }
    val _selectedPosition get() = selectedPosition
    override fun createHolder(view: View, viewType: Int): ItemViewHolder = ItemViewHolder(view)
    inner class ItemViewHolder(view: View) : KeyNavViewHolder(view) {
        override fun bind() {
            val p = absoluteAdapterPosition
            // Rows whose view is not a TextView are left unbound.
            val textView = itemView as? TextView ?: return
            textView.text = getItem(p).title
            when (p) {
                _selectedPosition -> {
                    textView.setTextColorStateList(R_color.colorSelected)
                    val check = RDrawable.selectedIcon
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, check, 0)
                    // wider start padding leaves room for the check mark
                    val l = dpToPx(textView.context, 37).toInt()
                    val t = 0
                    val r = dpToPx(textView.context, 21).toInt()
                    val b = 0
                    textView.setPadding(l, t, r, b)
                    // Binding the selected row moves focus to it.
                    textView.requestFocus()
                }
                else -> {
                    // Every style set on the selected branch is reset here, because a recycled
                    // holder may carry the check drawable, padding and colour from an earlier
                    // selected row.
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    val l = dpToPx(textView.context, 21).toInt()
                    val t = 0
                    val r = dpToPx(textView.context, 21).toInt()
                    val b = 0
                    textView.setPadding(l, t, r, b)
                    textView.setTextColorStateList(R_color.colorNormal)
                }
            }
        }

    }
}
