/*
 * Item decoration that insets every item horizontally and paints a coloured band of spacing height
 * under each attached child. Each band spans from leftOffset to the parent width minus
 * rightOffset.
 */
package app.ui2

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(
    color: Int,
    private val spacing: Int,
    private val leftOffset: Int,
    private val rightOffset: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        this.color = color
        isAntiAlias = true
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Only horizontal offsets are reserved; no vertical space is added, so each band is
        // painted over whatever lies below its child.
        outRect.left = leftOffset
        outRect.right = rightOffset
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val lastIndex = parent.childCount
        for (i in 0 until lastIndex) {
            val child = parent[i]
            val params = child.layoutParams as RecyclerView.LayoutParams
            // A lone child gets no band; with two or more children, every child gets one,
            // including the last.
            if (i == 0 && i == lastIndex - 1)
                continue

            val top = child.bottom + params.bottomMargin
            val startX = leftOffset.toFloat()
            val stopX = parent.width - rightOffset.toFloat()
            val topY = top.toFloat()
            // For example, bottom 100, bottomMargin 4 and spacing 2 give a band from y 104 to y
            // 106.
            val bottomY = (top + spacing).toFloat()
            c.drawRect(startX, topY, stopX, bottomY, paint)
        }
    }
}
