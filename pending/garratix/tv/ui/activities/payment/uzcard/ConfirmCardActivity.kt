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
        fun Context.start(phone: String?, launcher: ActivityResultLauncher<Intent>?) {
            val intent = Intent(this, ConfirmCardActivity::class.java)
            intent.putExtra("PHONE", phone)
            // Without a launcher the screen starts plainly, so the 2001 result set on success
            // reaches no caller.
            if (launcher == null) startActivity(intent)
            else launcher.launch(intent)
        }
    }

    /**
     * Throws if used before onCreate inflates the layout.
     */
    private val binding get() = _binding!!
    lateinit var viewModel: CardsViewModel

    private var _binding: KeypadEntryBinding? = null
    private val phone: String? by lazy { intent.getStringExtra("PHONE") }
    private val code: String get() = binding.inputCode.text.toString().unmask()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = KeypadEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.topBar.setSubTitle(phone ?: "")
        binding.keyboard.addInput(binding.inputCode, 6)
        binding.keyboard.setOnRightFocusSearch { binding.confirmButton.requestFocus() }
        binding.topBar.setOnBackClickListener { finish() }
        binding.inputCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Any edit clears the error colours left by a short-code click or a failed
                // confirmation.
                binding.divider.setBackgroundColor(ContextCompat.getColor(this@ConfirmCardActivity, R.color.divider))
                binding.inputCode.setTextColorRes(R.color.input_text)

                // The confirm button can take D-pad focus only once six characters are entered,
                // and focus jumps to it then.
                if (s.toString().length == 6) {
                    binding.confirmButton.isFocusable = true
                    binding.confirmButton.requestFocus()
                } else {
                    binding.confirmButton.isFocusable = false
                }
            }

        })
        binding.confirmButton.setOnClickListener {
            // A click can still arrive with a short code, so it shows the error colours instead of
            // calling the view model.
            if (code.length < 6) {
                binding.divider.setBackgroundColor(ContextCompat.getColor(this@ConfirmCardActivity, R.color.error))
                binding.inputCode.setTextColorRes(R.color.error)
            } else {
                viewModel.confirmCard(code)
            }
        }
        launchCoroutine {
            // With collectLatest, a new emission cancels handling of the previous one still
            // running.
            viewModel.confirmFlow.collectLatest { resource ->
                handleResult(resource, {
                    binding.divider.setBackgroundColor(ContextCompat.getColor(this@ConfirmCardActivity, R.color.error))
                    binding.inputCode.setTextColorRes(R.color.error)
                    handleError(it)
                }, onSuccess = {
                    showCardAddedDialog {
                        // 2001 reports the added card back to the launching screen
                        setResult(2001)
                        finish()
                    }
                })
            }
        }


    }

}
