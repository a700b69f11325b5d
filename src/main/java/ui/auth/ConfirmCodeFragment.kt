/*
 * Confirms a code sent to a phone number. It reads the number from its arguments, shows it in a
 * message, and takes the code either from the user or from the loading dialog's callback, which
 * fills the field and clicks confirm. Confirm and resend taps go to the presenter, which answers
 * through the ConfirmCodeView methods with progress, a code error, a sessions dialog or success. A
 * 60-second countdown keeps the resend button disabled between requests and is cancelled when the
 * view is destroyed. The presenter must be assigned before either button is tapped, since
 * newInstance sets only the phone and the listener.
 */
package ui.auth

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import app.signin.presenter.ConfirmCodeView
import app.signin.presenter.SignInPresenter
import app.ui.widgets.CustomDialog
import com.google.android.material.textfield.TextInputEditText
import dialogs.LoadingDialog
import fragment.BaseScreenFragment
import uz.turontelecom.garratix.R.id as ViewIds
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.sessions.SessionData
import uz.turontelecom.garratix.core.client.models.signIn.SignInData
import uz.turontelecom.garratix.ui.signIn.sessionList.SessionActivity
import uz.turontelecom.core.views.CustomTextInputLayout

class ConfirmCodeFragment : BaseScreenFragment(R.layout.screen_confirm_code),
    ConfirmCodeView,View.OnClickListener {

    /**
     * Non-null only while a countdown runs. startResendTimer checks it so that only one countdown
     * runs at a time, and onFinish and onDestroyView set it back to null.
     */
    private var timer: CountDownTimer? = null

    /**
     * Built on first use, because requireContext needs the fragment to be attached. initViews
     * registers a callback on it, tied to the view lifecycle, that passes a received code to
     * applyCode.
     */
    private val dialog: LoadingDialog by lazy {
        LoadingDialog(requireContext())
    }

    /**
     * Read once from the arguments under the same key as PHONE. If it is null or empty, the
     * message view is hidden, confirm shows the code error, and resend sends no request.
     */
    private val phone: String? by lazy {
        arguments?.getString("PHONE")
    }

    /**
     * onClick uses this, so it must be assigned before confirm or resend is tapped; an unassigned
     * lateinit throws when read.
     */
    lateinit var presenter: SignInPresenter

    private var listener: FilterSelectDialog? = null

    /**
     * Returned by statusBarColorRes. Nothing in this class changes it.
     */
    @ColorRes
    private var actionBarColor: Int = R.color.colorActionBar

    private fun setCode(code: String) {
       requireView().findViewById<TextInputEditText>(ViewIds.etCode)!!.setText(code)
    }

    /**
     * If a countdown is already running, this does nothing. Otherwise it starts 60 seconds of
     * one-second ticks. Each tick rewrites the resend label with the remaining seconds and keeps
     * the button disabled. On finish it restores the plain label, enables the button and clears
     * timer, so a later call can start a new countdown.
     */
    private fun startResendTimer() {
        if (timer == null) {
            timer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 59,400 ms left gives 59 and 9,800 ms gives 9.
                    val totalSeconds: Long = millisUntilFinished / 1000
                    // Pads to two digits, so the label shows 00:09 rather than 00:9.
                    val strSeconds = if (totalSeconds >= 10) "$totalSeconds" else "0$totalSeconds"
                    requireView().findViewById<AppCompatButton>(ViewIds.btResendCode)!!.setText(String.format("00:%s \u041e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e", strSeconds))
                    requireView().findViewById<AppCompatButton>(ViewIds.btResendCode)!!.setEnabled(false)
                }

                override fun onFinish() {
                   requireView().findViewById<AppCompatButton>(ViewIds.btResendCode)!!.setText("\u041e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e")
                   requireView().findViewById<AppCompatButton>(ViewIds.btResendCode)!!.setEnabled(true)
                    timer = null
                }
            }.start()
        }
    }

    /**
     * Starts the countdown as soon as the view is set up, so resend stays disabled for the first
     * 60 seconds on this screen.
     */
    override fun initViews(view: View) {
        startResendTimer()
        // With a phone, the message string is formatted with that number. Without one, the message
        // view is hidden.
        if (!phone.isNullOrEmpty()) {
            requireView().findViewById<AppCompatTextView>(ViewIds.tvMessage)!!.setText(getString(R.string.label_message_sent_to_your_phone_with_code, phone))
        } else {
            requireView().findViewById<View>(ViewIds.tvMessage)?.setVisibility(View.GONE)
        }
        requireView().findViewById<AppCompatButton>(ViewIds.btConfirm)!!.setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(ViewIds.btResendCode)!!.setOnClickListener(this)

        requireView().findViewById<TextInputEditText>(ViewIds.etCode)!!.addTextChangedListener( object :
            TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                //Nothing to do
            }

            override fun onTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                //Nothing to do
            }

            // Any edit clears the error that a failed confirm or showCodeError put on the layout.
            override fun afterTextChanged(editable: Editable?) {
                requireView().findViewById<CustomTextInputLayout>(ViewIds.tilPassword)!!.setErrorEnabled(false)
            }
        })

        dialog.observe(viewLifecycleOwner) { code -> applyCode(code) }
        requireView().findViewById<AppCompatImageView>(ViewIds.btBack)!!.setOnClickListener(fun(it:View){
            onBackClicked(it)
        })
    }

    fun setListener(listener: FilterSelectDialog?) {
        this.listener = listener
    }

    override val statusBarColorRes: Int get() {
        return actionBarColor
    }

    override fun showProgress() {
        view?.findViewById<FrameLayout>(ViewIds.flProgress)?.setVisibility(View.VISIBLE)
    }

    override fun hideProgress() {
        view?.findViewById<FrameLayout>(ViewIds.flProgress)?.setVisibility(View.GONE)
    }

    override fun onCodeSent() {

    }

    override fun pauseWork() {

    }

    /**
     * Cancels the countdown first, because its tick and finish callbacks call requireView, which
     * throws once the view is gone.
     */
    override fun onDestroyView() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        super.onDestroyView()
    }

    override fun resumeWork() {

    }

    override fun releaseViews() {

    }

    override fun stopWork() {

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btConfirm -> {
                // A code shorter than six characters, or a missing phone, shows the code error and
                // does not call the presenter. For example, 12345 is rejected, while 123456 or
                // anything longer is sent.
                if (enteredCode.length >= 6 && !phone.isNullOrEmpty()) {
                    presenter.verifyCode(enteredCode, phone!!)
                } else {
                    requireView().findViewById<CustomTextInputLayout>(ViewIds.tilPassword)!!.setError(getString(R.string.label_error_code))
                }
            }
            // The countdown restarts even when there is no phone and no request goes out. The
            // button is disabled during a countdown, so this branch only runs after the previous
            // countdown has finished.
            R.id.btResendCode -> {
                if (!phone.isNullOrEmpty()) {
                    presenter.requestCode(phone!!)
                }
                startResendTimer()
            }
        }
    }

    /**
     * Read from the field each time it is accessed, so onClick always checks the current text.
     */
    private val enteredCode: String
        private get() = requireView().findViewById<TextInputEditText>(ViewIds.etCode)!!.getText().toString()

    /**
     * Fills the field and then triggers confirm through performClick, so a code received from the
     * dialog passes the same length and phone checks as a manual tap.
     */
    private fun applyCode(code: String?) {
        setCode(code!!)
        requireView().findViewById<AppCompatButton>(ViewIds.btConfirm)!!.performClick()
    }

    /**
     * Stores the user id only when a user is present, then stores the token and the authorised
     * flag. It then navigates back if the fragment is still attached, and finally notifies the
     * listener, if one is set, through onSignedIn.
     */
    override fun onSignInSuccess(loginData: SignInData) {
        val userDto = loginData.user
        if (userDto != null) {
            preferencesUtil.setUserId(userDto.id.toLong())
        }
        preferencesUtil.setSessionToken(loginData.garratixToken)
        preferencesUtil.setAuthorised(true)
        if (activity != null) requireActivity().onBackPressed()
        listener?.onSignedIn()
    }

    override fun showCodeError(message: String) {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilPassword)!!.setError(getString(R.string.label_error_code))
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

    private fun onBackClicked(view: View) {
        requireActivity().onBackPressed()
    }

    companion object {
        private const val PHONE = "PHONE"

        /**
         * The phone goes into the arguments under PHONE, where the lazy phone field reads it. The
         * listener is kept only in a field through setListener, not in the arguments.
         */
        fun newInstance(phone: String, listener: FilterSelectDialog?): ConfirmCodeFragment {
            val fragment = ConfirmCodeFragment()
            val args = bundleOf(
                PHONE to phone
            )
            fragment.arguments = args
            fragment.setListener(listener)
            return fragment
        }
    }
}
