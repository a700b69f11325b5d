/*
 * Shows a screen where the user types a six-digit confirmation code on an on-screen number keypad,
 * with the phone passed in by the caller shown as the top bar's subtitle. The action button sends
 * the code to the view model's confirmCard, and the outcome comes back through the confirm flow
 * collected in onCreate. A failure paints the field red and hands the error to handleError. A
 * success shows the card-added dialog, then sets a result and closes the screen.
 */
package garratix.tv.ui.activities.payment.uzcard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

import app.ui3.BaseActivity2
import app.databinding.KeypadEntryBinding
import app.dialog2.showCardAddedDialog
import app.extensions.setTextColorRes
import kotlinx.coroutines.flow.collectLatest
import uz.turontelecom.garratix.R
import strings.unmask
import app.payment.card.CardsViewModel

class ConfirmCardActivity : BaseActivity2() {

    companion object {
        /**
         * Both functions would compile to the same JVM signature start(Context, String,
         * ActivityResultLauncher), so this one is renamed for the JVM and simply delegates to the
         * extension below.
         */
        @JvmName("startFrom") fun start(context: Context, phone: String?, launcher: ActivityResultLauncher<Intent>?) = context.start(phone, launcher)
        fun Context.start(phone: String?, launcher: ActivityResultLauncher<Intent>?) {
            val intent = Intent(this, ConfirmCardActivity::class.java)
            intent.putExtra("PHONE", phone)
            // Without a launcher the activity is started plainly, so the caller never receives the
            // result set on success.
            if (launcher == null) startActivity(intent)
            else launcher.launch(intent)
        }
    }

    /**
     * Valid only between the inflate in onCreate and any later clearing of _binding; reading it
     * earlier throws.
     */
    private val binding get() = _binding!!
    lateinit var viewModel: CardsViewModel

    private var _binding: KeypadEntryBinding? = null
    private val phone: String? by lazy { intent.getStringExtra("PHONE") }
    /**
     * Recomputed on every read from the current field text, passed through unmask; the click
     * handler checks its length.
     */
    private val code: String get() = binding.entryMaskedInput.text.toString().unmask()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = KeypadEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.entryTopBar.subTitle = phone ?: ""
        binding.numbersKeyboard.addInput(binding.entryMaskedInput, 6)
        binding.numbersKeyboard.onRightFocusSearch = { binding.actionButton.requestFocus() }
        binding.entryTopBar.setOnBackClickListener { finish() }
        binding.entryMaskedInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Any edit clears the red error styling set by a failed click or a failed
            // confirmation. The button can take focus only while the text is exactly six
            // characters long.
            override fun afterTextChanged(s: Editable?) {
                binding.separator.setBackgroundColor(ContextCompat.getColor(this@ConfirmCardActivity, R.color.divider))
                binding.entryMaskedInput.setTextColorRes(R.color.input_text)

                if (s.toString().length == 6) {
                    binding.actionButton.isFocusable = true
                    binding.actionButton.requestFocus()
                } else {
                    binding.actionButton.isFocusable = false
                }
            }

        })
        // Codes shorter than six are rejected locally with error colouring, and nothing is sent to
        // the view model.
        binding.actionButton.setOnClickListener {
            if (code.length < 6) {
                binding.separator.setBackgroundColor(ContextCompat.getColor(this@ConfirmCardActivity, R.color.error))
                binding.entryMaskedInput.setTextColorRes(R.color.error)
            } else {
                viewModel.confirmCard(code)
            }
        }
        launchCoroutine {
            // collectLatest handles each new confirm result and cancels handling of an older one
            // that is still running.
            viewModel.getConfirmFlow().collectLatest { resource ->
                handleResource(resource, {
                    binding.separator.setBackgroundColor(ContextCompat.getColor(this@ConfirmCardActivity, R.color.error))
                    binding.entryMaskedInput.setTextColorRes(R.color.error)
                    handleError(it)
                }, onSuccess = {
                    showCardAddedDialog {
                        // 2001 reports the added card back to the launching screen
                        setResult(2001)
                        // Closes only after the dialog's callback runs, so the user sees the
                        // confirmation first.
                        finish()
                    }
                })
            }
        }


    }

}
