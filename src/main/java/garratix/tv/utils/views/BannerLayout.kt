package garratix.tv.utils.views

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal layout of GarratixBannerRv: the card nearest the centre is drawn at full size and the
 * others shrink with their distance from it (down to 90 %).
 */
class ProminentLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        scaleChildren()
        return scrolled
    }

    private fun scaleChildren() {
        val centre = width / 2f
        if (centre <= 0f) return
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCentre = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            val distance = minOf(1f, Math.abs(centre - childCentre) / width)
            val scale = 1f - 0.1f * distance
            child.scaleX = scale
            child.scaleY = scale
        }
    }
}

/** A gap of [spacing] px between neighbouring items: half of it on each side of every item. */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spacing / 2
        outRect.right = spacing / 2
    }
}

/**
 * Insets the first and the last item by half of the free width, so the snap helper can bring
 * them to the centre like the others.
 */
class ItemEdgeDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val itemWidth = view.layoutParams?.width?.takeIf { it > 0 } ?: view.width
        val edge = ((parent.width - itemWidth) / 2).coerceAtLeast(0)
        if (position == 0) outRect.left = edge
        if (position == state.itemCount - 1) outRect.right = edge
    }
}
