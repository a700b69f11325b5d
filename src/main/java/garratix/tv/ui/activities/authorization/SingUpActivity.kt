/*
 * Shows a four-field sign-up form for username, name, email and password, validates it, and sends
 * a SignUpRequest through the view model. If the reply has no session list, a success dialog
 * appears; its continue action caches the user and token, sets result 200 and finishes.
 * LoginActivity's tokenCheckLauncher then finds that token. If sessions are present, the
 * active-sessions screen opens, and result 144 triggers a login with the username and password
 * rather than a new sign-up.
 */
package garratix.tv.ui.activities.authorization

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.ui3.BaseActivity2
import garratix.tv.data.tv.models.SessionDto
import garratix.tv.ui.activities.sessions.ActiveSessionsActivity
import app.databinding.EditTextFormBinding2
import app.dialog2.showDialog
import kotlinx.coroutines.flow.collectLatest
import app.constants.SignUpRequest
import uz.turontelecom.garratix.R
import injection.activities.LoginViewModel

class SingUpActivity : BaseActivity2() {

    lateinit var viewModel : LoginViewModel

    companion object Starter {
        /**
         * Accepts only a non-null launcher, so this screen always starts for a result.
         */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>) =
            launcher.launch(Intent(context, SingUpActivity::class.java))
    }

    /**
     * On code 144 it sends a login, not a sign-up. Name and email are validated but not sent.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode == 144) {
            if (!validateInput()) return@registerForActivityResult

            viewModel.login(getUsername(), getPassword())
        }
    }

    private fun getEmail(): String {
        return binding.thirdInput.text.toString()
    }

    private fun getName(): String {
        return binding.secondInput.text.toString()
    }

    private fun getPassword(): String {
        return binding.fourthInput.text.toString()
    }

    private fun getUsername(): String {
        return binding.firstInput.text.toString()
    }

    /**
     * Checks username, email, password and name in that order and reports only the first failure.
     * The email check only rejects an empty value.
     */
    private fun validateInput(): Boolean {
        val focus: EditText
        val message = if (getUsername().length < 6) {
            focus = binding.firstInput
            "Имя пользователя должно содержать не менее 6 символов."
        } else if (getEmail().isEmpty()) {
            focus = binding.thirdInput
            "электронная почта неверна."
        } else if (getPassword().length < 6) {
            focus = binding.fourthInput
            "Пароль должно содержать не менее 6 символов."
        } else if (getName().isEmpty()) {
            focus = binding.secondInput
            "Поле, обязательное для заполнения"
        } else return true

        showToast(message)
        focus.requestFocus()
        return false
    }

    /**
     * Shows the message only when the session list is null or empty; otherwise it does nothing.
     */
    fun onSessionsResult(message: String, sessions: List<SessionDto>?) {
        if (sessions.isNullOrEmpty()) {
            showToast(message)
        }
    }

    private var _binding: EditTextFormBinding2? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = EditTextFormBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        binding.submitButton.setOnClickListener {
            if (!validateInput()) return@setOnClickListener
            viewModel.signUp(
                SignUpRequest(getUsername(), getName(), getEmail(), getPassword())
            )
        }
        launchScoped {
            viewModel.result.collectLatest { response ->
                observeResource(response) {
                    // A null or empty list counts as no sessions. The user and token are saved
                    // only inside the dialog's continue action.
                    if (it.sessionList.isNullOrEmpty()) {
                        showDialog(
                            supportFragmentManager,
                            "Вы зарегестрированы",
                            R.drawable.ic_success,
                            getString(R.string.register_success_message),
                            "Продолжить" to {
                                appCache.saveUser(it.me)
                                appCache.saveToken(it.garratixToken)
                                setResult(200)
                                finish()
                            }
                        )
                    } else {
                        // as? passes null when the list is not an ArrayList; launcher receives
                        // result 144.
                        ActiveSessionsActivity.start(
                            this@SingUpActivity, it.sessionList as? ArrayList<SessionDto>,
                            launcher,
                        )
                    }
                }
            }
        }
    }

}
