/*
 * Returns a ViewBindingCreator, a fragment property that builds binding T from a View using
 * binder.
 */
package viewbinding.util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.data.binding.ViewBindingProperty
import garratix.tv.base.view_binding.ViewBindingCreator

fun <T : ViewBinding> viewBinding(binder: (View) -> T): ViewBindingProperty<Fragment, T> = ViewBindingCreator(binder)
