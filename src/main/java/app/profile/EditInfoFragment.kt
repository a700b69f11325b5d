/*
 * Lets the user edit a display name. onViewCreated fills the name input and avatar letter from the
 * fragment arguments and wires the back and save buttons, and a save click passes the trimmed name
 * to presenterImpl. The presenter answers through the EditInfoView callbacks: they toggle the
 * progress bar and the save label and, on success, close the screen and call the ReloadListener
 * taken from the arguments. Every view is reached through getCachedView, whose cache lives until
 * onDestroyView, and showNoConnection and onRetryClick swap the content container with a
 * NoConnectionView inside the root container.
 */
package app.profile

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.data.prefs.Session
import app.editinfo.EditInfoPresenter
import app.editinfo.EditInfoView
import fragment.BaseScreenFragment
import java.io.Serializable
import uz.turontelecom.garratix.R.id as ViewIds
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.utils.views.NoConnectionView

class EditInfoFragment :
    BaseScreenFragment(R.layout.fragment_edit_info),
    EditInfoView, NoConnectionView.NoConnectionListener {

    /**
     * Must be assigned before pauseWork, stopWork or a save click, since reading an unset lateinit
     * property throws.
     */
    lateinit var presenterImpl: EditInfoPresenter
    private var reloadListener: ReloadListener? = null

    private var noConnectionView: NoConnectionView? = null

    lateinit var navigator: Session

    /** Views already looked up, keyed by their id */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /** Start Back Click Listener **/
    private fun onBackClick(view: View) {
        parentFragmentManager.popBackStack()
    }

    /**End Back Click Listener**/

    /** Start Save Click Listener **/
    private fun onSaveClick(view: View) {
        // Surrounding spaces are trimmed, so input of only spaces becomes empty and nothing is
        // submitted.
        val name = (getCachedView(ViewIds.nameInput) as EditText).text.toString().trim()
        if (name.isNotEmpty())
            presenterImpl.submitName(name)
    }
    /** End Save Click Listener **/

    override fun initViews(view: View) {}

    override fun releaseViews() {
        // The cached views belong to the destroyed view hierarchy, and clearing them makes lookups
        // after a new onViewCreated find the fresh views.
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    override fun pauseWork() {
        presenterImpl.cancelRequest()
    }

    override fun resumeWork() {}

    override fun stopWork() {
        presenterImpl.clearRequests()
    }

    /**
     * Shows the saved name, leaves this screen, then lets the previous screen refresh through the
     * listener.
     */
    override fun onEditSuccess(name: String) {
        Toast.makeText(requireContext(), name, Toast.LENGTH_SHORT).show()
        parentFragmentManager.popBackStack()
        reloadListener?.onReload()
    }

    override fun showError(message: String?) {

    }

    override fun showLoading() {
        (getCachedView(ViewIds.progressBar) as ProgressBar?)?.visibility = View.VISIBLE
        (getCachedView(ViewIds.saveButton) as AppCompatButton).text = ""
    }

    override fun hideLoading() {
        (getCachedView(ViewIds.progressBar) as ProgressBar?)?.visibility = View.GONE
        (getCachedView(ViewIds.saveButton) as AppCompatButton).text = requireContext().getString(R.string.save)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener arrives as a Serializable argument under "reload", which is why
        // ReloadListener extends Serializable.
        reloadListener = arguments?.getSerializable("reload") as ReloadListener
        // Initialize views on the page
        noConnectionView = NoConnectionView(requireContext())
        noConnectionView?.setConnectionListener(this)

        (getCachedView(ViewIds.backButton) as ConstraintLayout).setOnClickListener { onBackClick(it) }

        val name = arguments?.getString("name","")
        (getCachedView(ViewIds.nameInput) as EditText).setText(name)
        // For an empty name, name[0] throws and the catch leaves the avatar letter as it was; for
        // "Ann" the letter becomes "A".
        try {
            (getCachedView(ViewIds.avatarLetter) as TextView).text = if(name != null) name[0].toString() else null
        } catch (e: Exception) {
        }

        (getCachedView(ViewIds.saveButton) as AppCompatButton).setOnClickListener { onSaveClick(it) }
    }

    /** Start No Internet Views **/
    override fun showNoConnection() {
        // The content container is detached and the NoConnectionView built in onViewCreated is
        // added to the root in its place.
        if (noConnectionView != null) {
            (getCachedView(ViewIds.rootContainer) as LinearLayout).removeView(getCachedView(ViewIds.contentContainer) as LinearLayout)
            (getCachedView(ViewIds.rootContainer) as LinearLayout).addView(noConnectionView)
        }
    }

    override fun onRetryClick() {
        // Swaps back only when a view with the noConnectionView id is found under the root, so a
        // retry without an earlier showNoConnection changes nothing.
        if ((getCachedView(ViewIds.rootContainer) as LinearLayout).findViewById<View>(R.id.noConnectionView) != null && noConnectionView != null) {
            (getCachedView(ViewIds.rootContainer) as LinearLayout).removeView(noConnectionView)
            (getCachedView(ViewIds.rootContainer) as LinearLayout).addView(getCachedView(ViewIds.contentContainer) as LinearLayout)
        }
    }

    /** Looks a view up by id once and keeps it in the cache */
    fun getCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            // A view that isn't found is not cached, so a later call looks it up again; while
            // getView is null, the result is null.
            cached = getView()?.findViewById(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached
    }

    interface ReloadListener: Serializable {
        fun onReload()
    }
    /** End No Internet Views**/

}
