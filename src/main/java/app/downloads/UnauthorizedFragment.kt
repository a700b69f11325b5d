/*
 * Shows an unauthorized screen with the message passed in its arguments and logs the user out
 * through preferencesUtil once its views are set up. It fades in and out on every transition and
 * caches view lookups until its view is destroyed.
 */
package app.downloads

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import uz.turontelecom.garratix.R.id as ViewIds
import fragment.BaseScreenFragment
import uz.turontelecom.garratix.R
import java.util.LinkedHashMap

class UnauthorizedFragment : BaseScreenFragment(R.layout.fragment_unauthorized) {

    private var message: String? = null
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun initViews(view: View) {
        // With no arguments bundle, message stays null and the text is left as laid out; a bundle
        // without the key yields an empty string, which is still shown.
        message = arguments?.getString("message", "")
        message?.let {
            (findCachedView(ViewIds.messageText) as TextView).text = it
        }
        preferencesUtil.logout()
    }

    /**
     * The requested nextAnim is ignored; fade_in is used on enter and fade_out on exit.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? =
        AnimationUtils.loadAnimation(
            activity, if (enter) R.anim.fade_in else R.anim.fade_out
        )

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    override fun releaseViews() {
        viewCache.clear()
    }

    override fun pauseWork() {
    }

    override fun stopWork() {
    }

    override fun resumeWork() {
    }

    // Returns the view with the given id, caching it after the first lookup
    fun findCachedView(id: Int): View? {
        // Null results are not stored, so a lookup made before the view exists can still succeed
        // later.
        viewCache[id]?.let { return it }
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }

    companion object
}
