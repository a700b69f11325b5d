/*
 * Shows a screen where a new password is entered twice. initViews wires the back button, the
 * submit button and focus-dependent backgrounds for both inputs. Submit passes the two non-empty
 * texts to the presenter, which reports back through showProgress, hideProgress, showError and
 * showResult. A successful result shows a dialog whose OK button hides the keyboard, closes the
 * dialog and navigates back. presenterImpl is lateinit and must be assigned before submit or the
 * pause and stop hooks run, or they throw.
 */
package password.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.password.ChangePasswordPresenter
import app.password.ChangePasswordView
import app.ui.widgets.CustomDialog
import fragment.BaseScreenFragment
import uz.turontelecom.garratix.R.id as ViewIds
import uz.turontelecom.garratix.R

open class ChangePasswordFragment :
    BaseScreenFragment(R.layout.fragment_change_password), ChangePasswordView {


    /**
     * Assigned from outside this class; there is no default instance.
     */
    lateinit var presenterImpl: ChangePasswordPresenter

    override fun initViews(view: View) {
        requireView().findViewById<ConstraintLayout>(ViewIds.backButton)
            .setOnClickListener { v: View? -> activity?.onBackPressed() }

        requireView().findViewById<TextView>(ViewIds.submitButton).setOnClickListener { v: View? ->
            submitPasswords()
        }

        requireView().findViewById<EditText>(ViewIds.passwordInput)
            .setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
                val layout =
                    requireView().findViewById<LinearLayout>(ViewIds.passwordLayout)
                // Focus changes the background of the wrapping LinearLayout, not of the EditText
                // itself.
                layout.setBackgroundResource(if (hasFocus) R.drawable.edittext_auth_back_focused else R.drawable.edittext_auth_back)
            }
        requireView().findViewById<EditText>(ViewIds.confirmPasswordInput)
            .setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
                val layout =
                    requireView().findViewById<LinearLayout>(ViewIds.confirmPasswordLayout)
                layout.setBackgroundResource(if (hasFocus) R.drawable.edittext_auth_back_focused else R.drawable.edittext_auth_back)
            }
    }

    override fun pauseWork() {
        // Pausing forwards to the presenter's onDestroy, while stopping only clears its requests.
        presenterImpl.onDestroy()
    }

    override fun stopWork() {
        presenterImpl.clearRequests()
    }

    override fun resumeWork() {
    }

    private fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        //Find the currently focused view, so we can grab the correct window token from it.
        var view: View? = activity.currentFocus

        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        // Flag 0 requests a plain hide with no extra conditions.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun submitPasswords() {
        var password: String? = requireView().findViewById<EditText>(ViewIds.passwordInput).text.toString()
        // An empty field aborts silently with no message. The confirm field is read only when the
        // first one has text. Whether the two texts match is not checked here.
        if (password!!.isEmpty()) return
        var repeat: String? = requireView().findViewById<EditText>(ViewIds.confirmPasswordInput).text.toString()
        if (repeat!!.isEmpty()) return
        presenterImpl.changePassword(password, repeat)
    }

    override fun releaseViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // releaseViews is empty here, but the class is open, so a subclass override runs after the
        // base teardown.
        releaseViews()
    }

    override fun showProgress() {
        // The safe call makes this a no-op once the fragment's view is gone.
        view?.findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        view?.findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
    }

    override fun showError(msg: String) {
        utils.showToast(msg)
    }

    override fun showResult(success: Boolean, msg: String) {
        // A failed result shows nothing and its message is dropped. A success is shown only while
        // the fragment is attached to a context.
        if (success && context != null) {
            view?.findViewById<TextView>(ViewIds.resultText)
                ?.visibility = View.VISIBLE
            val cd = CustomDialog(requireContext())
            cd.setTitleText(getString(R.string.reset))
            cd.setMessage(msg)
            cd.setSaveButton(
                getString(android.R.string.ok)
            ) {
                // The keyboard is hidden using the activity's focused view before the dialog
                // closes and the screen is left.
                hideKeyboard(
                    requireActivity()
                )
                cd.dismiss()
                activity?.onBackPressed()
            }
            cd.display()
        }
    }
}
