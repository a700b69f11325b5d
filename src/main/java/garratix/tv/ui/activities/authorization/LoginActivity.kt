/*
 * Shows a two-field login form and asks the view model to log in once the username and password
 * each have at least six characters. Replies arrive through the view model's result flow. A reply
 * with a token stores the user and token, sets result 9873 and finishes, sometimes after a dialog.
 * A reply with a session list opens the active-sessions screen, and result 144 from that screen
 * sends the login again. Sign-up runs through its own launcher, and its return closes this screen
 * only if a token is cached by then.
 */
package garratix.tv.ui.activities.authorization

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.ui3.BaseActivity2
import garratix.tv.ui.activities.sessions.ActiveSessionsActivity
import app.databinding.EditTextFormBinding
import app.dialog2.showYouWonDialog
import kotlinx.coroutines.flow.collectLatest
import injection.activities.LoginViewModel

class LoginActivity : BaseActivity2() {

    lateinit var viewModel : LoginViewModel

    companion object Starter {

        @JvmName("startFrom") fun start(context: Context, launcher: ActivityResultLauncher<Intent>?) = context.start(launcher)
        fun Context.start(
            launcher: ActivityResultLauncher<Intent>?
        ) {
            val intent = Intent(this, LoginActivity::class.java)
            // With a launcher, the caller gets this screen's result, such as 9873 after a login;
            // without one, the screen starts normally and its result is not delivered back.
            if (launcher != null) {
                launcher.launch(intent)
            } else {
                startActivity(intent)
            }
        }

    }

    // Closes the screen with a result once sign-up has stored a token
    private val tokenCheckLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (!appCache.token.isNullOrEmpty()) {
            setResult(9873)
            finish()
        }
    }

    /**
     * Handles the active-sessions screen's result. On code 144 it validates the current field
     * values again, since they may have changed, and logs in with them.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode == 144) {
            if (!validateInput()) return@registerForActivityResult

            viewModel.login(getLogin(), getPassword())
        }
    }

    private fun getPassword(): String {
        return binding.secondInput.text.toString()
    }

    private fun getLogin(): String {
        return binding.firstInput.text.toString()
    }

    /**
     * Checks the login first, then the password, so only the first failing field gets focus and a
     * toast. For example, with login "abc" and password "x", only the login is reported. The valid
     * case returns early, so focus is assigned only on the failing paths.
     */
    private fun validateInput(): Boolean {
        val focus: EditText
        val message = if (getLogin().length < 6) {
            focus = binding.firstInput
            "Имя пользователя должно содержать не менее 6 символов."
        } else if (getPassword().length < 6) {
            focus = binding.secondInput
            "Пароль должно содержать не менее 6 символов."
        } else {
            return true
        }

        focus.requestFocus()
        showToast(message)
        return false
    }

    private var _binding: EditTextFormBinding? = null
    /**
     * Throws if used before onCreate sets _binding; the getters run only from listeners and
     * callbacks that fire after inflation.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = EditTextFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The form's description line opens sign-up; a stored token afterwards closes this screen.
        findViewById<android.view.View>(uz.turontelecom.garratix.R.id.formDescriptionText)!!.setOnClickListener { SingUpActivity.start(this, tokenCheckLauncher) }
        binding.submitButton.setOnClickListener {
            if (!validateInput()) return@setOnClickListener
            viewModel.login(getLogin(), getPassword())
        }
        // collectLatest cancels handling of an older emission when a newer result arrives.
        launchScoped {
            viewModel.result.collectLatest { response ->
                observeResource(response) {
                    // A token takes priority over sessions; the return below skips the session
                    // branch.
                    if (!it.garratixToken.isNullOrEmpty()) {
                        appCache.saveUser(it.me)
                        appCache.saveToken(it.garratixToken)
                        // The result is set before the dialog, so it holds whichever path reaches
                        // finish.
                        setResult(9873)
                        if (it.me?.is_youwei == true) {
                            // Uses 90 days when youwei_days is null.
                            showYouWonDialog(it.me?.youwei_days ?: 90) {
                                finish()
                            }
                        } else {
                            finish()
                        }
                        return@observeResource
                    }

                    // Each entry is mapped with mapToSessionList; passing launcher brings result
                    // 144 back here to send the login again.
                    if (!it.sessionListC.isNullOrEmpty()) {
                        ActiveSessionsActivity.start(
                            this@LoginActivity, it.sessionListC!!.map { it.mapToSessionList() },
                            launcher,
                        )
                    }
                }
            }
        }
    }

}
