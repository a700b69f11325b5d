/*
 * Computes a view's top within its root by adding up the parents' top offsets, and sets the view's
 * visibility.
 */
package app.extensions

import android.view.View

fun View.getAbsoluteTop(): Int {
    return if (parent == rootView) top else top + (parent as View).getAbsoluteTop()
}

fun View.hide() { visibility = View.GONE }

fun View.makeInvisible() { visibility = View.INVISIBLE }

fun View.show() { visibility = View.VISIBLE }
