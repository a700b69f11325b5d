/*
 * Spaces grid items by half the spacing on each side, giving the first row a top of two-thirds
 * spacing and the outer columns full spacing at their outer edge.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Takes spacing before spanCount, the reverse of EdgeSpacingDecoration and GridBorderDecoration.
 */
class GridSpacingDecoration(private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        outRect.left = spacing / 2
        outRect.right = spacing / 2
        outRect.top = spacing / 2
        outRect.bottom = spacing / 2

        if (position < spanCount) {
            // Spacing 30 gives a top of 20 here, against 15 for later rows.
            outRect.top = spacing * 2 / 3
        }

        if (position % spanCount == 0) {
            outRect.left = spacing
        }

        if ((position + 1) % spanCount == 0) {
            outRect.right = spacing
        }
    }

}
