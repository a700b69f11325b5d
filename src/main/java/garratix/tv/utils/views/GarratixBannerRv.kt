package garratix.tv.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import garratix.tv.utils.views.ItemEdgeDecoration
import garratix.tv.utils.views.SpacingItemDecoration

class GarratixBannerRv @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val layoutManager = ProminentLayoutManager(context)
    private val snapHelper: SnapHelper = PagerSnapHelper()
    /**
     * Set by focusPreviousItem and focusNextItem. The next advanceFocusFrom call sees it, clears
     * it and does nothing else.
     */
    private var programmaticScroll = false

    init {
        // Set the layout manager.
        setLayoutManager(layoutManager)
        // Attach the snap helper to the RecyclerView.
        snapHelper.attachToRecyclerView(this)
        addItemDecoration(SpacingItemDecoration(20))
        addItemDecoration(ItemEdgeDecoration())
    }

    // Helper function to focus the previous item
    fun focusPreviousItem() {
        // The flag is set before the visibility check. So even when no item is fully visible, the
        // next advanceFocusFrom is still skipped.
        programmaticScroll = true
        val lastVisibleItemIndex = getLastVisibleItemIndex() ?: return
        // Counts from the last completely visible item, not from whichever item holds focus.
        val previousItemIndex = lastVisibleItemIndex - 1

        // Smooth scroll to the previous item
        smoothScrollToPosition(previousItemIndex)

        // Request focus on the previous item view
        val view = layoutManager.findViewByPosition(previousItemIndex)
        // findViewByPosition returns null for an item that is not laid out yet. In that case only
        // the scroll happens and focus stays where it was.
        view?.requestFocus()
    }

    // Helper function to focus the next item
    fun focusNextItem() {
        programmaticScroll = true
        val lastVisibleItemIndex = getLastVisibleItemIndex() ?: return
        val nextItemIndex = lastVisibleItemIndex + 1

        // Smooth scroll to the next item
        smoothScrollToPosition(nextItemIndex)

        // Request focus on the next item view
        val view = layoutManager.findViewByPosition(nextItemIndex)
        view?.requestFocus()
    }

    fun focusLastVisibleItem() {
        val lastVisibleItemIndex = getLastVisibleItemIndex() ?: return

        // Request focus on the last visible item view
        val view = layoutManager.findViewByPosition(lastVisibleItemIndex)
        view?.requestFocus()
    }

    // Scrolls to the item after the last visible one and moves focus there if the item at the given position has focus.
    fun advanceFocusFrom(position: Int) {
        if (programmaticScroll) {
            // If the scroll was initiated programmatically, then set flag to false and return.
            programmaticScroll = false
            return
        }

        // Determine which item is currently visible.
        val lastVisibleItemIndex = getLastVisibleItemIndex() ?: return
        val nextItemIndex = lastVisibleItemIndex + 1

        // Scroll to the next item.
        smoothScrollToPosition(nextItemIndex)

        // Request focus on the next item view to continue the focus chain.
        val currentView = layoutManager.findViewByPosition(position)
        // Focus is pulled to the next item only when the given item still has it. This keeps a
        // scroll from taking focus from elsewhere.
        if (currentView?.hasFocus() == true) {
            layoutManager.findViewByPosition(nextItemIndex)?.requestFocus()
        }
    }

    // Utility function to find the last fully visible item position.
    fun getLastVisibleItemIndex(): Int? {
        val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        // NO_POSITION (empty list, or no item fully on screen) maps to null so that callers can
        // bail out with ?: return.
        return if (lastVisibleItemPosition != RecyclerView.NO_POSITION) {
            lastVisibleItemPosition
        } else {
            null
        }
    }
}
