/*
 * Runs the card confirmation step: it takes a confirmation code from the user and passes it to the
 * view model, then reacts to the results of the view model's confirm flow. initViews sets
 * everything up: the button label from the reason argument, a watcher that clears the error, the
 * resend countdown and a coroutine that collects the confirm flow. On Success the card is saved to
 * the session and a message is shown whose button calls the callback with true and goes back. Any
 * other result is handed to onConditionFailure with a handler that shows its error text. viewModel
 * and appCacheData must be assigned before initViews runs, and create2 puts the phone and reason
 * into the arguments.
 */
package app.addcard

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.common.result.ConditionResult
import app.common.result.Resource
import app.common.result.onConditionFailure
import app.data.prefs.Session
import app.payment.card.CardsViewModel
import dialogs.LoadingDialog
import fragment.BaseScreenFragment
import kotlinx.android.synthetic.main.screen_confirm_code.*
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import uz.turontelecom.garratix.R

class ConfirmCardScreen : BaseScreenFragment(R.layout.screen_confirm_code) {
    /**
     * Lazy, so the dialog is only built on first use, when requireContext can return a context.
     */
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }
    private var timer: CountDownTimer? = null
    /**
     * Null when there is no arguments bundle or no PHONE entry, and then the info text is left as
     * it is.
     */
    private val phone : String? by lazy {
        arguments?.getString("PHONE")
    }
    /**
     * Lateinit: reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: CardsViewModel
    lateinit var appCacheData: Session
    /**
     * Kept only on the instance, not in the arguments bundle; it is called with true only from the
     * success message's button.
     */
    var callback: ((Boolean) -> Unit)? = null

    private fun onBackClick(view: View?) {
        requireActivity().onBackPressed()
    }

    override fun initViews(view: View) {
        phone?.let {
            tvInfo.text = getString(R.string.label_message_sent_to_your_phone, it)
        }
        btnBack.setOnClickListener(::onBackClick)

        // Checked in order by substring, so a reason that contains both "pay" and "add" gets the
        // pay label, and a reason matching none keeps the layout's own label.
        arguments?.getString("REASON")?.let { reason ->
            if (reason.contains("pay")) {
                fab.text = getString(R.string.label_pay)
            } else if (reason.contains("add")) {
                fab.text = getString(R.string.label_add)
            } else if (reason.contains("auth")) {

            }
        }
        attachCodeWatcher()
        startResendTimer()
        fab.setOnClickListener(::onConfirmClick)
        // Each code delivered here is written straight into the code field.
        loadingDialog.observe(viewLifecycleOwner, ::onSmsReceived)
        lifecycleScope.launch {
            // collectLatest cancels the handling of an older emission when a newer one arrives.
            viewModel.getConfirmFlow().collectLatest { resource ->
                progressBar.isVisible = resource is Resource.Loading

                // Only Success counts as passing; every other resource, Loading included, is
                // wrapped with false.
                val condition = if (resource is Resource.Success) {
                    appCacheData.setCard(resource.data)
                    showMessage(getString(R.string.label_card_added_succcess),
                        getString(R.string.label_good) to {
                            callback?.invoke(true)
                            requireActivity().onBackPressed()
                        })
                    ConditionResult(resource, true)
                } else {
                    ConditionResult(resource, false)
                }
                condition.onConditionFailure {
                    // Uses message first, then localizedMessage, then an empty string when both
                    // are null.
                    showMessage(it.message ?: it.localizedMessage ?: "",
                        getString(R.string.label_good) to {
                        })
                }
            }
        }
    }

    private fun onConfirmClick(view: View) {
        // The length is checked after trimming, so "12345 " counts as 5 characters and is
        // rejected, while any code of 6 or more characters is sent.
        if (getEnteredCode().length < 6) {
            tilCode.error = getString(R.string.label_error_code)
        } else {
            viewModel.confirmCard(getEnteredCode())
        }
    }

    private fun onSmsReceived(code: String) {
        fillCode(code)
    }

    private fun getEnteredCode(): String {
        return etCode.text.toString().trim()
    }

    private fun attachCodeWatcher() {
        etCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Removes the error that onConfirmClick set as soon as the user edits the field.
                tilCode.isErrorEnabled = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun fillCode(code: String) {
        etCode.setText(code)
    }

    // Counts down one minute before the resend button becomes available again
    private fun startResendTimer() {
        // Stops a second countdown from starting; a new one can only start after onFinish or
        // onDestroyView clears timer.
        if (timer == null) {
            timer = object : CountDownTimer(60 * 1000, 1000) {
                override fun onFinish() {
                    btnResend.text = "Отправить повторно"
                    btnResend.isEnabled = true
                    timer = null
                }

                override fun onTick(millisUntilFinished: Long) {
                    // For example, 9500 ms left gives 9 seconds, which is padded to "09" and shown
                    // as "00:09".
                    val seconds = millisUntilFinished / 1000
                    val secondsPlaceHolder = if (seconds >= 10) {
                        seconds.toString()
                    } else {
                        "0${seconds}"
                    }
                    btnResend.text = "00:$secondsPlaceHolder Отправить повторно"
                    btnResend.isEnabled = false
                }
            }
            timer?.start()
        }
    }


    override fun pauseWork() {
    }

    override fun stopWork() {}
    override fun resumeWork() {}

    override fun onDestroyView() {
        // Cancelling stops later ticks from touching views that are gone, and clearing the field
        // lets startResendTimer create a new timer when the view is rebuilt.
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    companion object {
        fun create2(
            phone: String?,
            callback: ((Boolean) -> Unit)?,
            reason: String?
        ): ConfirmCardScreen {
            return ConfirmCardScreen().also {
                it.callback = callback
                it.arguments = bundleOf(
                    "PHONE" to phone,
                    "REASON" to reason
                )
            }
        }
    }

}
