/*
 * Reset-password screen that reads an email address and hands it to a presenter, which reports
 * back through the ResultCallback methods this fragment implements. The back button goes back in
 * the activity, and the reset button runs validation before any request. presenterImpl must be
 * assigned before the screen pauses or stops and before reset is tapped. On success the screen
 * shows a hint, clears the input and hides the keyboard. Errors and failed results leave the
 * screen unchanged.
 */
package ui.reset

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.auth.resetpassword.ResetPasswordPresenter
import app.auth.resetpassword.ResultCallback
import fragment.BaseScreenFragment
import uz.turontelecom.garratix.R.id as ViewIds
import uz.turontelecom.garratix.R

open class ResetPasswordFragment: BaseScreenFragment(layoutRes = R.layout.fragment_reset), ResultCallback {

    override fun resumeWork() {
    }

    override fun releaseViews() {
    }

    /**
     * Never assigned here; reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenterImpl: ResetPasswordPresenter

    override fun initViews(view: View) {
        requireView().findViewById<ConstraintLayout>(ViewIds.backButton).setOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<TextView>(ViewIds.resetButton).setOnClickListener {
            validateEmail()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    override fun pauseWork() {
        presenterImpl.onDetach()
    }

    override fun stopWork() {
        presenterImpl.onStop()
    }

    /**
     * Only the success case changes the UI, and msg is not shown.
     */
    override fun onResult(success: Boolean, msg: String) {
        if (success) {
            // Runs only while the fragment still has a context.
            context?.run {
                requireView().findViewById<TextView>(ViewIds.successHint)?.let { tvHint ->
                    tvHint.visibility = View.VISIBLE
                }
                requireView().findViewById<EditText>(ViewIds.emailInput).setText("")
                hideKeyboard()
            }
        }
    }

    private fun validateEmail() {
        val mail: String = requireView().findViewById<EditText>(ViewIds.emailInput).text.toString()
        // Addresses that contain Cyrillic letters are not sent
        when {
            mail.isNotEmpty() && mail.none { Character.UnicodeBlock.of(it) == Character.UnicodeBlock.CYRILLIC } -> {
                presenterImpl.resetPassword(mail)
            }
        }
    }

    override fun onError(msg: String) {
        
    }

    /**
     * The presenter calls this and showProgress around a request.
     */
    override fun hideProgress() {
        requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
    }

    override fun showProgress() {
        requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
    }
}
