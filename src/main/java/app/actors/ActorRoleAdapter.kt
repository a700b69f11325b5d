/*
 * Presents actor roles as checkable rows and reports the selected role to the listener set through
 * setOnRoleSelected. The checked state lives in each item's isChecked flag, so the data objects
 * themselves carry the selection. On submitList the adapter reports the first checked item; if no
 * item is checked, it checks the first item and reports that one. A click checks the clicked row,
 * reports it, and unchecks the first previously checked row, redrawing both rows.
 */
package app.actors

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import app.extensions.inflateLayout
import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import uz.turontelecom.garratix.R.layout as LayoutIds
import garratix.tv.data.tv.models.ActorRoleData

class ActorRoleAdapter : KeyNavListAdapter<ActorRoleData>() {

    private var selectionListener: ((ActorRoleData) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyNavViewHolder {
        val view = parent.inflateLayout(viewType)
        val viewHolder = createHolder(view, viewType)
        viewHolder.itemView.setOnKeyListener(KeyHandler { viewHolder.absoluteAdapterPosition })
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses this one layout, and the layout id also serves as the view type that
        // onCreateViewHolder inflates.
        return LayoutIds.item_actor_role
    }

    override fun createHolder(view: View, viewType: Int): RoleViewHolder {
        return RoleViewHolder(view)
    }

    fun setOnRoleSelected(l: (ActorRoleData) -> Unit) {
        selectionListener = l
    }

    override fun submitList(list: List<ActorRoleData>?) {
        val index: Int
        val firstItem: ActorRoleData?

        // With no checked role the first one becomes checked
        if (list?.indexOfFirst { (it as ActorRoleData).isChecked }.also { index = it ?: -1 } == -1) {
            // index ends up -1 for a null list or when no item is checked. For example, with roles
            // [A, B] both unchecked, A is flagged checked and then reported.
            val firstItemFromList = list?.getOrNull(0) as? ActorRoleData
            firstItem = firstItemFromList?.apply { isChecked = true }
        } else {
            firstItem = list?.getOrNull(index) as? ActorRoleData
        }

        firstItem?.let {
            selectionListener?.invoke(it)
        }

        super.submitList(list)
    }

    inner class RoleViewHolder(view: View) : KeyNavViewHolder(view) {

        init {
            view.setOnClickListener {
                val currentList = currentList
                val selectedIndex = currentList.indexOfFirst { (it as ActorRoleData).isChecked }

                val currentPosition = absoluteAdapterPosition

                val item = getItem(currentPosition) as ActorRoleData
                item.isChecked = true

                selectionListener?.invoke(item)

                notifyItemChanged(currentPosition, 21)

                // Returning here keeps the just-checked item checked when the user clicks the row
                // that was already selected, and it avoids index -1 when no row was checked.
                if (selectedIndex < 0 || selectedIndex == currentPosition) return@setOnClickListener

                (getItem(selectedIndex) as ActorRoleData).isChecked = false

                notifyItemChanged(selectedIndex, 21)
            }
        }

        override fun bind() {
            val item = getItem(absoluteAdapterPosition) as ActorRoleData
            (itemView as? CheckedTextView)?.let {
                it.text = item.role
                it.isChecked = item.isChecked
            }
        }
    }
}
