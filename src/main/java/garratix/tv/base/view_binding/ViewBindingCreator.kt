package garratix.tv.base.view_binding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.data.binding.ViewBindingProperty
import kotlin.reflect.KProperty

/**
 * Binds the fragment's current root view with [binder] on first use and keeps the binding until the
 * fragment gets a new view. Reading it while the fragment has no view throws, like requireView.
 */
class ViewBindingCreator<T : ViewBinding>(private val binder: (View) -> T) : ViewBindingProperty<Fragment, T> {
    private var binding: T? = null
    private var boundView: View? = null

    override fun get(thisRef: Fragment, property: KProperty<*>): T {
        val view = thisRef.requireView()
        binding?.takeIf { boundView === view }?.let { return it }
        return binder(view).also {
            binding = it
            boundView = view
        }
    }
}
