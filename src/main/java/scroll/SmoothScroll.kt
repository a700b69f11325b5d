package scroll

import androidx.core.widget.NestedScrollView

/**
 * Scrolls [view] to ([x], [y]) over [durationMs] milliseconds. A negative [y] (a view above the
 * scroll view's top) is clamped to the top.
 */
fun smoothScrollTo(view: NestedScrollView, x: Int, y: Int, durationMs: Int) {
    view.smoothScrollTo(x, y.coerceAtLeast(0), durationMs)
}
