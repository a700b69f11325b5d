package uz.turontelecom.garratix.core.utils.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The phone lists' RecyclerView. It tells how many grid columns fit the screen ([columnNumber],
 * which the screens give to their GridLayoutManager and spacing decoration) and reports to a
 * [ScrollListener] when the user scrolls near the end of the list, so the screen can load its next
 * page while [isPaginationEnable] is on.
 */
class ResponsiveRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /** Number of grid columns for the current screen width; [setup] measures it again. */
    var columnNumber: Int = computeColumns()
        private set

    /** While on, scrolling near the end asks the listener for the next page. */
    @set:JvmName("setPaginationEnabled")
    var paginationEnable: Boolean = false

    @set:JvmName("setIsPaginationEnable")
    var isPaginationEnable: Boolean
        get() = paginationEnable
        set(value) {
            paginationEnable = value
        }

    @set:JvmName("setScrollListenerValue")
    var scrollListener: ScrollListener? = null

    /** Item count at which the next page was last asked for, so one page is asked for once. */
    private var requestedAtCount = -1

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    SCROLL_STATE_DRAGGING -> scrollListener?.onScrollStarted()
                    SCROLL_STATE_IDLE -> scrollListener?.onScrollStopped()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dx == 0 && dy == 0) return
                checkEndReached()
            }
        })
    }

    fun setPaginationEnable(enable: Boolean) {
        paginationEnable = enable
    }

    fun setScrollListener(listener: ScrollListener?) {
        scrollListener = listener
    }

    /** Measures [columnNumber] again for the current width and clears the paging state. */
    fun setup() {
        columnNumber = computeColumns()
        requestedAtCount = -1
    }

    private fun checkEndReached() {
        val itemCount = adapter?.itemCount ?: return
        if (itemCount == 0) return
        val lastVisible = lastVisiblePosition()
        if (lastVisible < 0 || lastVisible < itemCount - 1 - LOAD_AHEAD * columnNumber) return
        // A shorter list means it was cleared and refilled: page requests start again.
        if (itemCount < requestedAtCount) requestedAtCount = -1
        if (itemCount == requestedAtCount) return
        requestedAtCount = itemCount
        if (paginationEnable) scrollListener?.onLoadMore() else scrollListener?.onPageEnd()
    }

    private fun lastVisiblePosition(): Int = when (val manager = layoutManager) {
        is LinearLayoutManager -> manager.findLastVisibleItemPosition() // GridLayoutManager too
        is StaggeredGridLayoutManager -> manager.findLastVisibleItemPositions(null).maxOrNull() ?: -1
        else -> -1
    }

    private fun computeColumns(): Int {
        val metrics = resources.displayMetrics
        val widthPx = if (width > 0) width else metrics.widthPixels
        val widthDp = widthPx / metrics.density
        return maxOf(MIN_COLUMNS, (widthDp / COLUMN_WIDTH_DP).toInt())
    }

    /**
     * Callbacks of the list's scrolling. The screens name them in several ways, so each event has
     * one main callback, which by default calls the other names of that event: a screen overrides
     * the one name it uses.
     */
    interface ScrollListener {
        /** The end of the list is near and paging is on: load the next page. */
        fun onLoadMore() {
            loadNextPage()
            loadData()
            onLoadData()
            onReloadEpisodes()
            loadMovies()
        }

        fun loadNextPage() {}
        fun loadData() {}
        fun onLoadData() {}
        fun onReloadEpisodes() {}
        fun loadMovies() {}

        /** The end of the list was reached while paging is off. */
        fun onPageEnd() {
            onLoadMoreStop()
            onEmptyResult()
        }

        fun onLoadMoreStop() {}
        fun onEmptyResult() {}

        /** The user started dragging the list. */
        fun onScrollStarted() {
            onStarted()
            onScrollStart()
        }

        fun onStarted() {}
        fun onScrollStart() {}

        /** The list came to rest. */
        fun onScrollStopped() {
            onPaused()
            onStopped()
        }

        fun onPaused() {}
        fun onStopped() {}
    }

    companion object {
        private const val MIN_COLUMNS = 3
        private const val COLUMN_WIDTH_DP = 120f
        /** Rows before the end at which the next page is asked for. */
        private const val LOAD_AHEAD = 2
    }
}
