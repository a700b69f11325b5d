/*
 * Gives each item half the spacing on every side, widening the left of position 0 and the right of
 * position spanCount - 1 to full spacing.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ListEdgeDecoration(private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        var position = parent.getChildAdapterPosition(view)

        outRect.left = spacing / 2
        outRect.right = spacing / 2
        outRect.top = spacing / 2
        outRect.bottom = spacing / 2

        if (position == 0) {
            outRect.left = spacing
        }

        // With spacing 10, those two edges get 10 while inner sides keep 5.
        if (++position == spanCount) {
            outRect.right = spacing
        }
    }

}
