/*
 * Resolves a color resource against a view's context, and inflates a layout using the view group
 * for layout params without attaching it.
 */
package app.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

fun View.getViewColor(@ColorRes color: Int) = ContextCompat.getColor(context, color)

fun ViewGroup.inflateLayout(@LayoutRes layout: Int): View =
    LayoutInflater.from(context).inflate(layout, this, false)
