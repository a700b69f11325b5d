/*
 * Collects a phone number through an on-screen numeric keypad and requests a confirmation code for
 * it. The masked field takes input only from the keypad. Once the normalized number reaches 9
 * characters, focus moves to the action button. Pressing it calls sendConfCode. A successful
 * send-code state opens ConfirmCodeActivity with the same number and this screen's result
 * launcher.
 */
package garratix.tv.ui.activities.authorization.auth_options

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.ActivityResultLauncher
import app.ui3.BaseActivity2
import app.databinding.MaskedInputKeypadBinding
import strings.normalize
import kotlinx.coroutines.flow.collectLatest
import app.auth2.AuthVM

class AuthByPhoneActivity : BaseActivity2() {
    private var _binding: MaskedInputKeypadBinding? = null
    private val binding get() = _binding!!
    lateinit var viewModel: AuthVM

    /**
     * Recomputed from the field on every read, so the click handler and the success callback each
     * use the text as it is at that moment.
     */
    private val phone: String
        get() = normalize(binding.maskedInput.text.toString())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = MaskedInputKeypadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.topBar.title = "Введите номер телефона"
        binding.topBar.subTitle = "Авторизация"

        binding.numbersKeyboard.requestFocus()
        // Removing the key listener stops the field from taking typed keys, so digits come only
        // through numbersKeyboard.
        binding.maskedInput.keyListener = null
        binding.numbersKeyboard.addInput(binding.maskedInput, 9)
        binding.maskedInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                return
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                return
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                val phoneLen = normalize(s.toString()).length
                // Example: when the ninth normalized character is entered, focus jumps to the
                // action button, so a single press submits.
                if (phoneLen >= 9) {
                    binding.actionButton.requestFocus()
                }
            }

        })
        binding.actionButton.setOnClickListener {
            // Shorter numbers are ignored silently, with no message and no request.
            if (phone.length >= 9)
                viewModel.sendConfCode(phone)
        }
        launchInScope {
            viewModel.getSendCodeState().collectLatest {
                // Passing resultLauncher routes ConfirmCodeActivity's result back through this
                // activity's launcher.
                handleResource(it, onSuccess = {
                    ConfirmCodeActivity.start(this@AuthByPhoneActivity, phone, resultLauncher)
                })
            }
        }
    }

    companion object {
        @JvmName("startFrom") fun start(context: Context, launcher: ActivityResultLauncher<Intent>?) = context.start(launcher)
        fun Context.start(launcher: ActivityResultLauncher<Intent>?) {
            val intent = Intent(this, AuthByPhoneActivity::class.java)
            // With a launcher the caller gets this screen's result; with null, the screen opens
            // with no result path.
            if (launcher != null) launcher.launch(intent)
            else startActivity(intent)
        }
    }
}
