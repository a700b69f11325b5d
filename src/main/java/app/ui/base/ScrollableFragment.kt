package app.ui.base

import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.widget.NestedScrollView
import app.common.result.Resource
import app.ui3.BaseFragment
import garratix.domain.remote.PaymentRequiredException

/**
 * A page that lives inside the host's scroll container (RootActivityTV's NestedScrollView) and
 * scrolls it to keep the focused row on screen. A 402 answer calls onSubscribeClick and a 401
 * answer onLoginClick with the server message.
 */
abstract class ScrollableFragment(@LayoutRes layoutRes: Int) : BaseFragment(layoutRes) {

    /** The nearest NestedScrollView around this page, or null. */
    private fun scrollContainer(): NestedScrollView? {
        var parent = view?.parent
        while (parent != null) {
            if (parent is NestedScrollView) return parent
            parent = parent.parent
        }
        return null
    }

    fun smoothScrollTo(x: Int, y: Int, durationMs: Int = 250) {
        scrollContainer()?.smoothScrollTo(x, y.coerceAtLeast(0), durationMs)
    }

    fun scrollToTop() = smoothScrollTo(0, 0)

    fun show(view: View) { view.visibility = View.VISIBLE }

    fun hide(view: View) { view.visibility = View.GONE }

    /** collectState that also runs [prepare] while the state is Loading. */
    fun <T : Any> collectState(state: Resource<T>, prepare: () -> Unit, onSuccess: (T) -> Unit) =
        collectState(state, onLoading = { if (it) prepare() }, onSuccess = onSuccess)

    open fun onSubscribeClick(value: String) { }

    open fun onLoginClick(value: String) { }

    /** Focus leaving the page to the left. */
    open fun onFocusLeft() { }

    override fun showUnauthorized(message: String?) = onLoginClick(message ?: "")

    override fun handleError(throwable: Throwable) {
        if (throwable is PaymentRequiredException) onSubscribeClick(throwable.message ?: "")
        else super.handleError(throwable)
    }
}
