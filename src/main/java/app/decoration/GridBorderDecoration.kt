/*
 * Gives grid items a thin offset of spacing / 12 on every side, spacing / 6 on the outer left and
 * right columns, and a taller top offset for the first row.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridBorderDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val colorSize = spacing / 12

        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.childCount

        outRect.left = colorSize
        outRect.right = colorSize
        outRect.top = colorSize
        outRect.bottom = colorSize

        // With spacing 12 and spanCount 3, positions 0–2 get a top of 2 + 12 = 14, while others
        // keep 1.
        if (position < spanCount) {
            outRect.top = (spacing / 6) + spacing
        }

        if (position % spanCount == 0) {
            outRect.left = spacing / 6
        }

        if ((position + 1) % spanCount == 0) {
            outRect.right = spacing / 6
        }

        if (position < itemCount && position + spacing >= itemCount) {
            outRect.bottom = spacing / 6
        }
    }

}
