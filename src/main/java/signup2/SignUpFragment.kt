/*
 * Runs a sign-up form screen: it wires click and focus listeners onto the form's views, checks the
 * login and full name locally, and passes the four field values to the presenter. The presenter
 * reports back through the StartCallbacks methods for progress, errors and the final result. Every
 * view access goes through findCachedViewById, whose map is filled lazily and emptied in
 * onDestroyView, so views from a destroyed layout are not returned later. Two flags track the
 * state of each password eye toggle. pauseWork detaches the presenter's view and stopWork cancels
 * its requests.
 */
package signup2

import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.ui.widgets.CustomDialog
import uz.turontelecom.garratix.R.id as ViewIds
import fragment.BaseScreenFragment
import signup.SignUpPresenter
import signup.StartCallbacks
import uz.turontelecom.garratix.R

/**
 * A simple [Fragment] subclass.
 */
open class SignUpFragment : BaseScreenFragment(R.layout.fragment_sign_up), StartCallbacks {

    /**
     * Maps a view id to the view found for it; entries are valid only for the current view
     * hierarchy, and releaseViews empties the map.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Must be assigned before sign-up, pauseWork or stopWork runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: SignUpPresenter
    /**
     * True means the next tap on the toggle shows the password as plain text and switches to the
     * visibility-off icon; each tap flips it.
     */
    private var passwordVisible = true
    /**
     * Same role for the repeat password field, kept separate so the two fields toggle
     * independently.
     */
    private var repeatPasswordVisible = true

    // Looks a view up once and keeps it until the cache is cleared; null while there is no view
    @Suppress("UNCHECKED_CAST")
    open fun <T : View> findCachedViewById(id: Int): T? {
        var cached = viewCache[id]
        if (cached == null) {
            // The elvis return leaves the map untouched when there is no view or no view with this
            // id, so a later call tries the lookup again.
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller uses the result, not here.
        return cached as T
    }

    private fun togglePasswordVisibility() {
        if (passwordVisible) {
            // The visible-password variation combined with the text class shows the characters;
            // the web-password variation below masks them.
            findCachedViewById<EditText>(ViewIds.passwordInput)?.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
            findCachedViewById<ImageView>(ViewIds.passwordToggle)?.setImageResource(R.drawable.ic_visibility_off_white_24dp)
        } else {
            findCachedViewById<EditText>(ViewIds.passwordInput)?.inputType = InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD or InputType.TYPE_CLASS_TEXT
            findCachedViewById<ImageView>(ViewIds.passwordToggle)?.setImageResource(R.drawable.ic_visibility_white_24dp)
        }
        // Puts the cursor after the last character, e.g. with 7 characters typed it goes to index
        // 7.
        findCachedViewById<EditText>(ViewIds.passwordInput)?.let { it.setSelection(it.text.length) }
        // Reapplies the light font after every input type change so both states use the same
        // typeface; the !! throws if the font resource cannot be loaded.
        val typeface = ResourcesCompat.getFont(requireContext(), R.font.avenir_light)!!
        findCachedViewById<EditText>(ViewIds.passwordInput)?.typeface = typeface
        passwordVisible = !passwordVisible
    }

    /**
     * Mirrors togglePasswordVisibility for the repeat field, using its own flag and views.
     */
    private fun toggleRepeatPasswordVisibility(){
        if (repeatPasswordVisible) {
            findCachedViewById<EditText>(ViewIds.repeatPasswordInput)?.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
            findCachedViewById<ImageView>(ViewIds.repeatPasswordToggle)?.setImageResource(R.drawable.ic_visibility_off_white_24dp)
        } else {
            findCachedViewById<EditText>(ViewIds.repeatPasswordInput)?.inputType = InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD or InputType.TYPE_CLASS_TEXT
            findCachedViewById<ImageView>(ViewIds.repeatPasswordToggle)?.setImageResource(R.drawable.ic_visibility_white_24dp)
        }
        findCachedViewById<EditText>(ViewIds.repeatPasswordInput)?.let { it.setSelection(it.text.length) }
        val typeface = ResourcesCompat.getFont(requireContext(), R.font.avenir_light)!!
        findCachedViewById<EditText>(ViewIds.repeatPasswordInput)?.typeface = typeface
        repeatPasswordVisible = !repeatPasswordVisible
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: login shorter than 6
     * characters, full name shorter than 6, a space in the login, any Cyrillic character in the
     * login. Only then must the two password fields match before the presenter is called. Example:
     * the login "a b" (3 characters) reports only the length warning, not the space.
     */
    private fun validateAndSignUp() {
        // nameString holds the login text; these !! calls throw if the fragment has no view or the
        // layout lacks the field.
        val nameString = findCachedViewById<EditText>(ViewIds.loginInput)!!.text.toString()
        var hasCyrillic = false
        // Scans every character without stopping early; a single Cyrillic character anywhere sets
        // the flag.
        for (s in nameString) {
            if (Character.UnicodeBlock.of(s) == Character.UnicodeBlock.CYRILLIC) {
                hasCyrillic = true
            }
        }
        val containsSpace = nameString.contains(" ")
        // Measured on the login field, so a login of 5 characters triggers the login
        // minimum-length warning.
        val isPasswordShort =findCachedViewById<EditText>(ViewIds.loginInput)!!.length() < 6
        val isNameShort = findCachedViewById<EditText>(ViewIds.fullNameInput)!!.length() < 6

        if (isPasswordShort) {
            utils.showWarning(getString(R.string.login_need_minimum_6_sign))
            return
        } else if (isNameShort) {
            utils.showWarningRes(R.string.full_name_need_minimum_6_sign)
            return
        } else if (containsSpace) {
            utils.showError(getString(R.string.login_not_contained_space))
            return
        } else if (hasCyrillic) {
            utils.showError(getString(R.string.login_need_only_lotin))
            return
        } else {
            val pass1 = findCachedViewById<EditText>(ViewIds.passwordInput)!!.text.toString()
            val pass2 = findCachedViewById<EditText>(ViewIds.repeatPasswordInput)!!.text.toString()
            // Exact string comparison, so any difference in case or whitespace shows the
            // passwords-not-same error.
            if (pass1 == pass2) {
                // Arguments go in the order login, phone, password, full name.
                presenter.signUp(
                    findCachedViewById<EditText>(ViewIds.loginInput)!!.text.toString(),
                    findCachedViewById<EditText>(ViewIds.phoneInput)!!.text.toString(),
                    findCachedViewById<EditText>(ViewIds.passwordInput)!!.text.toString(),
                    findCachedViewById<EditText>(ViewIds.fullNameInput)!!.text.toString(),
                )
            } else {
                utils.showError(getString(R.string.passwords_not_same))
            }
        }
    }

    /**
     * Shows the message in a dialog titled with the sign-up string, whatever the value of success;
     * nothing is shown once the fragment has no context.
     */
    override fun onFinished(success: Boolean, msg: String) {
        context?.let {
            val dialog = CustomDialog(it)
            dialog.setTitleText(getString(R.string.sign_up))
                .setMessage(msg)
                .setSaveButton("OK") {
                    // The lambda captures dialog, so OK closes this same dialog.
                    dialog.dismiss()
                }
                .display()
        }
    }

    override fun showProgress() {
        // The safe call does nothing when there is no view or no progress bar.
        findCachedViewById<ProgressBar>(ViewIds.progressBar)?.visibility = (View.VISIBLE)
    }

    override fun hideProgress() {
        findCachedViewById<ProgressBar>(ViewIds.progressBar)?.visibility = (View.GONE)
    }

    /**
     * A null message falls back to the generic failure message.
     */
    override fun showError(message: String?) {
        if (message != null) {
            utils.showError(message)
        } else {
            utils.showErrorRes(R.string.failed_try_later)
        }
    }

    /**
     * Errors reported while starting use the same generic-message fallback as showError.
     */
    override fun showStartError(errorMsg: String?) {
        if (errorMsg != null) {
            utils.showError(errorMsg)
        } else {
            utils.showErrorRes(R.string.failed_try_later)
        }
    }

    /**
     * Drops the cached views so the next lookup searches the current layout.
     */
    override fun releaseViews() {
        viewCache.clear()
    }

    /**
     * Every lookup here uses !!, so a layout missing any of these ids throws. Each input swaps its
     * container's background between the focused and normal drawables as focus enters and leaves.
     */
    override fun initViews(view: View) {

        // The back button and the back text both hand off to the activity's back handling.
        findCachedViewById<ImageButton>(ViewIds.backButton)!!.setOnClickListener { activity?.onBackPressed() }
        findCachedViewById<ImageView>(ViewIds.passwordToggle)!!.setOnClickListener { togglePasswordVisibility() }
        findCachedViewById<ImageView>(ViewIds.repeatPasswordToggle)!!.setOnClickListener { toggleRepeatPasswordVisibility() }
        findCachedViewById<TextView>(ViewIds.signUpButton)!!.setOnClickListener { validateAndSignUp() }
        findCachedViewById<TextView>(ViewIds.backText)!!.setOnClickListener { activity?.onBackPressed() }

        findCachedViewById<EditText>(ViewIds.fullNameInput)!!.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    findCachedViewById<LinearLayout>(ViewIds.fullNameContainer)!!.setBackgroundResource(R.drawable.edittext_auth_back_focused)
                } else {
                    findCachedViewById<LinearLayout>(ViewIds.fullNameContainer)!!.setBackgroundResource(R.drawable.edittext_auth_back)
                }
            }

        findCachedViewById<EditText>(ViewIds.loginInput)!!.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    findCachedViewById<LinearLayout>(ViewIds.loginContainer)!!.setBackgroundResource(R.drawable.edittext_auth_back_focused)
                } else {
                    findCachedViewById<LinearLayout>(ViewIds.loginContainer)!!.setBackgroundResource(R.drawable.edittext_auth_back)
                }
            }

        findCachedViewById<EditText>(ViewIds.passwordInput)!!.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    findCachedViewById<LinearLayout>(ViewIds.passwordContainer)!!.setBackgroundResource(R.drawable.edittext_auth_back_focused)
                } else {
                    findCachedViewById<LinearLayout>(ViewIds.passwordContainer)!!.setBackgroundResource(R.drawable.edittext_auth_back)
                }
            }

        findCachedViewById<EditText>(ViewIds.repeatPasswordInput)!!.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    findCachedViewById<LinearLayout>(ViewIds.repeatPasswordContainer)!!.setBackgroundResource(R.drawable.edittext_auth_back_focused)
                } else {
                    findCachedViewById<LinearLayout>(ViewIds.repeatPasswordContainer)!!.setBackgroundResource(R.drawable.edittext_auth_back)
                }
            }

        findCachedViewById<EditText>(ViewIds.phoneInput)!!.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    findCachedViewById<LinearLayout>(ViewIds.phoneContainer)!!.setBackgroundResource(R.drawable.edittext_auth_back_focused)
                } else {
                    findCachedViewById<LinearLayout>(ViewIds.phoneContainer)!!.setBackgroundResource(R.drawable.edittext_auth_back)
                }
            }
    }

    /**
     * Clears the cache after the view is torn down, so views from the old hierarchy are not
     * returned once a new view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    /**
     * Detaching and cancelling are split: pauseWork only detaches the presenter's view, and
     * stopWork asks the presenter to cancel its requests.
     */
    override fun pauseWork() {
        presenter.detachView()
    }

    override fun stopWork() {
        presenter.cancelRequests()
    }

    override fun resumeWork() {
    }
}
