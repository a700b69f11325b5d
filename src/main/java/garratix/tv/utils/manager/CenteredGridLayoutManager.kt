/*
 * Makes smooth scrolls in a grid end with the target item centered in the RecyclerView, instead of
 * just bringing it into view.
 */
package garratix.tv.utils.manager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenteredGridLayoutManager(context: Context, spanCount: Int, orientation: Int = RecyclerView.VERTICAL, reverseLayout: Boolean = false) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    private class CenteredSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * Returns the offset that lines up the item's midpoint with the parent's midpoint,
         * ignoring snapPreference. For example, an item at 100..300 in a 0..1000 box gives 500 -
         * 200 = 300.
         */
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            val viewCenter = viewStart + (viewEnd - viewStart) / 2
            val boxCenter = boxStart + (boxEnd - boxStart) / 2
            return boxCenter - viewCenter
        }
    }

    /**
     * A null RecyclerView makes this a no-op, and state is not used.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        recyclerView?.apply {
            val smoothScroller = CenteredSmoothScroller(context)
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }
    }
}
