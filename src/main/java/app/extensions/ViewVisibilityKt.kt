package app.extensions

import android.view.View

/** The same as [View.hide] for each view, called as `hide(view)` by the TV player screens. */
fun hide(vararg views: View) = views.forEach { it.hide() }

/** The same as [View.show] for each view, called as `show(view)` by the TV player screens. */
fun show(vararg views: View) = views.forEach { it.show() }
