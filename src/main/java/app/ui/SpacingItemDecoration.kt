/*
 * Sets each grid item's offsets in a RecyclerView: every side first gets half the spacing, then
 * items judged to sit on an outer edge get the full spacing on that side. Two neighbours' halves
 * add up to one spacing between them.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        // This can be RecyclerView.NO_POSITION (-1) for a view being removed; then -1 < spanCount
        // sets a full top, and (-1 + 1) % spanCount == 0 sets a full right.
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.childCount

        // Each item gets half-spacing on all sides
        val halfSpacing = spacing / 2

        outRect.left = halfSpacing
        outRect.right = halfSpacing
        outRect.top = halfSpacing
        outRect.bottom = halfSpacing

        // Extra padding for edges to simulate "space around grid"
        if (position < spanCount) {
            outRect.top = spacing // top edge
        }
        // With spanCount 3 and spacing 8, position 0 gets left 8, top 8, right 4, bottom 4.
        if (position % spanCount == 0) {
            outRect.left = spacing // left edge
        }
        if ((position + 1) % spanCount == 0) {
            outRect.right = spacing // right edge
        }
        if (position < itemCount && position + spacing >= itemCount) {
            outRect.bottom = spacing
        }
    }
}
