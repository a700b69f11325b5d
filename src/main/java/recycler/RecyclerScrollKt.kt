package recycler

import androidx.recyclerview.widget.RecyclerView

/** Scrolls [recyclerView] so that the item at [position] shows and takes the focus when it can. */
fun scrollToItem(recyclerView: RecyclerView, position: Int) {
    val count = recyclerView.adapter?.itemCount ?: 0
    if (position < 0 || position >= count) return
    recyclerView.scrollToPosition(position)
    recyclerView.post {
        recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
    }
}
