/*
 * Signs a user in with a username and password. initViews attaches text watchers and click
 * listeners. A sign-in tap validates both fields locally and, if they pass, hands them to the
 * presenter, which reports back through the SignInView methods with progress, a sessions dialog or
 * success. Other taps open the reset-password or sign-up screen, toggle password visibility, or go
 * back. On success, the user id, token and authorised flag are stored and the optional listener is
 * notified.
 */
package ui.auth

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.signin.username.SignInPresenter
import app.signin.username.SignInView
import app.ui.widgets.CustomDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import fragment.BaseScreenFragment
import uz.turontelecom.garratix.R.id as ViewIds
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.sessions.SessionData
import uz.turontelecom.garratix.core.client.models.signIn.SignInData
import uz.turontelecom.garratix.ui.signIn.sessionList.SessionActivity
import uz.turontelecom.core.views.CustomTextInputLayout

class SignInFragment2 : BaseScreenFragment(R.layout.screen_sign_in_with_username),
    SignInView, View.OnClickListener {

    /**
     * Set through newInstance or setListener and may stay null. When it is null, a successful
     * sign-in is stored but nobody is notified.
     */
    private var listener: FilterSelectDialog? = null

    /**
     * Both username and password are read from their fields each time they are accessed, so
     * validation and the presenter call see the current text.
     */
    private val username: String
        private get() = requireView().findViewById<TextInputEditText>(ViewIds.etUsername)!!.text.toString()
    private val password: String
        private get() = requireView().findViewById<TextInputEditText>(ViewIds.etPassword)!!.getText().toString()

    /**
     * Must be assigned before sign-in is tapped. onClick reads it, and an unassigned lateinit
     * throws.
     */
    lateinit var presenter: SignInPresenter

    @ColorRes
    private var actionBarColor: Int = R.color.colorActionBar

    override fun showProgress() {
        view?.findViewById<FrameLayout>(ViewIds.flProgress)?.setVisibility(View.VISIBLE)
    }

    override fun hideProgress() {
        view?.findViewById<FrameLayout>(ViewIds.flProgress)?.setVisibility(View.GONE)
    }

    override fun showMessage(message: String) {

    }

    override val statusBarColorRes: Int get() {
        return actionBarColor
    }

    override fun pauseWork() {

    }

    override fun resumeWork() {

    }

    override fun releaseViews() {

    }

    override fun stopWork() {

    }

    /**
     * Attaches the watchers first and then points all five clickable views at onClick, which
     * dispatches on the view id.
     */
    override fun initViews(view: View) {
        setupTextWatchers()
        requireView().findViewById<AppCompatTextView>(ViewIds.btForgotPassword)!!.setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(ViewIds.btSignUp)!!.setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(ViewIds.btSignIn)!!.setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(ViewIds.btShowPasswordToggle)!!.setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(ViewIds.btBack)!!.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Navigates to ui.reset's ResetPasswordFragment through the base class's
            // replaceFragment. This is not the ResetPasswordFragment in this package.
            R.id.btForgotPassword -> replaceFragment(ui.reset.ResetPasswordFragment(), true)
            R.id.btSignUp -> replaceFragment(signup2.SignUpFragment(), true)
            // Nothing reaches the presenter unless validateInputs passes. validateInputs has
            // already set the field errors when it fails.
            R.id.btSignIn -> {
                if (validateInputs()) {
                    presenter.signIn(username, password)
                }
            }
            R.id.btShowPasswordToggle -> {
                requireView().findViewById<TextInputEditText>(ViewIds.etPassword)!!.getInputType().let {
                    StringBuilder().append(Int::class.javaObjectType.simpleName).append(' ').append(it)
                }
                // The current input type decides which way to switch. If it is exactly
                // TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD, the text is hidden,
                // so it switches to the visible-password variation and the ic_eye icon. Any other
                // value, including the visible one, switches back to the hidden password variation
                // with ic_eye_hidden.
                if (requireView().findViewById<TextInputEditText>(ViewIds.etPassword)!!.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
                ) {
                    requireView().findViewById<AppCompatImageView>(ViewIds.btShowPasswordToggle)!!.setImageResource(R.drawable.ic_eye)
                    requireView().findViewById<TextInputEditText>(ViewIds.etPassword)!!.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT)
                } else {
                    requireView().findViewById<AppCompatImageView>(ViewIds.btShowPasswordToggle)!!.setImageResource(R.drawable.ic_eye_hidden)
                    requireView().findViewById<TextInputEditText>(ViewIds.etPassword)!!.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
                }
            }
            R.id.btBack -> requireActivity().onBackPressed()
        }
    }

    fun setListener(listener: FilterSelectDialog?) {
        this.listener = listener
    }

    /**
     * Clears any composing text in the username field, then adds one watcher per field. Each
     * watcher clears its own layout's error after any edit, so an error from validateInputs
     * disappears as soon as the user types in that field.
     */
    private fun setupTextWatchers() {
        val phoneEt = requireView().findViewById<TextInputEditText>(ViewIds.etUsername)
        phoneEt!!.clearComposingText()

            requireView().findViewById<TextInputEditText>(ViewIds.etUsername)!!.addTextChangedListener(
                object :
                    TextWatcher {
                    override fun beforeTextChanged(cs: CharSequence?, start: Int, count: Int, after: Int) {
                        //Nothing to do
                    }

                    override fun onTextChanged(cs: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilUsername)!!.setErrorEnabled(false)
                    }
                })
            requireView().findViewById<TextInputEditText>(ViewIds.etPassword)!!.addTextChangedListener(
                object :
                    TextWatcher {
                    override fun beforeTextChanged(
                        sequence: CharSequence?, start: Int,
                        count: Int, after: Int
                    ) {
                        //Nothing to do
                    }

                    override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                        //Nothing to do
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilPassword)!!.setErrorEnabled(false)
                    }
                })
    }

    override fun showError(error: String) {

    }

    /**
     * Stores the user id only when a user is present, then stores the token and the authorised
     * flag. It then notifies the listener, if one is set.
     */
    override fun onSignInSuccess(signInData: SignInData) {
        val userDto = signInData.user
        if (userDto != null) {
            preferencesUtil.setUserId(userDto.id.toLong())
        }
        preferencesUtil.setSessionToken(signInData.garratixToken)
        preferencesUtil.setAuthorised(true)
        // The activity check skips back navigation when the fragment is no longer attached,
        // because requireActivity throws in that case.
        if (activity != null) requireActivity().onBackPressed()
        listener?.onSignedIn()
    }

    /**
     * Shows a non-cancellable dialog. Its save button opens the session list built from data, and
     * its cancel button only dismisses the dialog.
     */
    override fun showSessionsDialog(message: String, data: ArrayList<SessionData>) {
        val dialog = CustomDialog(requireActivity())
        dialog.setMessage(message)
        dialog.setTitleText(getString(R.string.login_error))
        dialog.setCancelable(false)
        dialog.setSaveButton(getString(R.string.open_sessions)) { openSessions(data, dialog) }
        dialog.setCancelButton(getString(R.string.close)) { dismissDialog(dialog) }
        dialog.display()
    }

    /**
     * Passes the list as a Serializable extra under the key "sessions", starts SessionActivity,
     * and then dismisses the dialog.
     */
    private fun openSessions(data: ArrayList<SessionData>, dialog: CustomDialog) {
        val bundle = Bundle()
        bundle.putSerializable("sessions", data)
        val intent = Intent(requireActivity(), SessionActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
        dialog.dismiss()
    }

    private fun dismissDialog(dialog: CustomDialog) {
        dialog.dismiss()
    }

    /**
     * Runs both checks without stopping at the first failure, so both fields can show errors at
     * once. The username only has to be non-empty. The password must be non-empty and at least six
     * characters long: abc12 gets the incorrect-password error, while abc123 passes.
     */
    private fun validateInputs(): Boolean {
        var isValid = true
        if (username.isEmpty()) {
            requireView().findViewById<CustomTextInputLayout>(ViewIds.tilUsername)!!.setError(getString(R.string.label_hint_enter_username))
            isValid = false
        }
        if (password.isEmpty()) {
            requireView().findViewById<TextInputLayout>(ViewIds.tilPassword)!!.setError(getString(R.string.label_hint_enter_password))
            isValid = false
        } else if (password.length < 6) {
            requireView().findViewById<TextInputLayout>(ViewIds.tilPassword)!!.setError(getString(R.string.label_password_incorrect))
            isValid = false
        }
        return isValid
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Sets no arguments; only the listener is stored, and the presenter still has to be
         * assigned separately.
         */
        fun newInstance(listener: FilterSelectDialog?): SignInFragment2 {
            val fragment = SignInFragment2()
            fragment.setListener(listener)
            return fragment
        }
    }
}
