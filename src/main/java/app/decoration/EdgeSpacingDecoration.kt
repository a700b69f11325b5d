/*
 * Gives each item half the spacing on every side, with a double-spacing left edge for adapter
 * position 0 and a full-spacing right edge for position spanCount - 1.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EdgeSpacingDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        var position = parent.getChildAdapterPosition(view)

        outRect.left = spacing / 2
        outRect.right = spacing / 2
        outRect.top = spacing / 2
        outRect.bottom = spacing / 2

        if (position == 0) {
            outRect.left = spacing * 2
        }

        // The pre-increment makes the check one-based: with spanCount 3 it matches position 2.
        if (++position == spanCount) {
            outRect.right = spacing
        }
    }

}
