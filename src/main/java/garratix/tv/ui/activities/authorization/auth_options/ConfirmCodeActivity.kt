/*
 * Collects a six-character confirmation code for a phone number and submits it through the view
 * model. Callers open it with a "PHONE" extra, either through their own launcher or with a plain
 * start. Results arrive on the view model's confirm-state flow. A token together with a user is
 * saved to appCache, and the screen then finishes with result code 9873, sometimes after
 * showYouWonDialog. A non-empty session list instead opens ActiveSessionsActivity through
 * sessionsLauncher, and a 144 result from that screen resubmits the same code.
 */
package garratix.tv.ui.activities.authorization.auth_options

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.auth2.AuthVM
import app.databinding.NumericKeyboardBinding
import app.dialog2.showYouWonDialog
import app.ui3.BaseActivity2
import garratix.tv.data.tv.models.SessionDto
import garratix.tv.ui.activities.sessions.ActiveSessionsActivity
import kotlinx.coroutines.flow.collectLatest
import strings.unmask

class ConfirmCodeActivity : BaseActivity2() {

  companion object {
    /**
     * JvmName gives Java callers a plain static-style entry that forwards to the Context extension
     * below.
     */
    @JvmName("startFrom") fun start(context: Context, phone: String, launcher: ActivityResultLauncher<Intent>?) = context.start(phone, launcher)
    fun Context.start(phone: String, launcher: ActivityResultLauncher<Intent>?) {
      val intent = Intent(this, ConfirmCodeActivity::class.java)
      intent.putExtra("PHONE", phone)
      // Only the launcher path delivers the 9873 result from finishWithResult back to the caller;
      // startActivity returns no result.
      if (launcher != null) launcher.launch(intent) else startActivity(intent)
    }
  }

  lateinit var viewModel: AuthVM

  private var _binding: NumericKeyboardBinding? = null
  /**
   * Usable only after onCreate inflates the layout; earlier access throws NullPointerException.
   */
  private val binding get() = _binding!!

  private var phone: String = ""


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    _binding = NumericKeyboardBinding.inflate(layoutInflater)
    setContentView(binding.root)

    binding.keyboard.requestFocus()
    // A null keyListener stops the system keyboard from typing into the field, so input comes from
    // binding.keyboard.
    binding.maskedInput.keyListener = null
    binding.keyboard.addInput(binding.maskedInput, 6)

    // A missing extra leaves phone empty, and that empty value is still sent to confirmCode.
    phone = intent.getStringExtra("PHONE").orEmpty()
    binding.topBar.subTitle = "+998 $phone"

    binding.maskedInput.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
      override fun afterTextChanged(s: Editable?) {
        // Counts characters left after unmask, so mask symbols do not bring focus to the button
        // early.
        if (s != null && s.toString().unmask().length >= 6) {
          binding.confirmButton.requestFocus()
        }
      }
    })

    binding.confirmButton.setOnClickListener { submitCode(it) }
    binding.topBar.setOnBackClickListener { closeScreen(it) }

    launchScoped {
      viewModel.getConfirmState().collectLatest { action ->
        handleValue(action) { result ->
          when {
            // Both a token and a user are required; a token without a user falls through to the
            // session-list check.
            !result.garratixToken.isNullOrEmpty() && result.me != null -> {
              appCache.saveToken(result.garratixToken)
              appCache.saveUser(result.me)
              if (result.me?.is_youwei == true) {
                // A null youwei_days falls back to 90.
                showYouWonDialog(result.me?.youwei_days ?: 90) { finishWithResult() }
              } else {
                finishWithResult()
              }
            }
            !result.sessionList.isNullOrEmpty() -> {
              // The as? cast passes null when the list is not a java.util.ArrayList.
              ActiveSessionsActivity.start(this@ConfirmCodeActivity, result.sessionList as? java.util.ArrayList<garratix.tv.data.tv.models.SessionDto>, sessionsLauncher)
            }
          }
        }
      }
    }
  }

  private fun closeScreen(v: View) = finish()

  /**
   * Kept as a lambda property so it can be handed directly to the dialog as its callback.
   */
  private val finishWithResult: () -> Unit = {
    setResult(9873)
    finish()
  }

  private fun getEnteredCode(): String = binding.maskedInput.text.toString()

  private fun submitCode(v: View) {
    // Checks raw text length, unlike the watcher, so mask characters count toward the six here.
    if (getEnteredCode().length >= 6) {
      viewModel.confirmCode(phone, getEnteredCode())
    } else {
      binding.keyboard.requestFocus()
    }
  }

  fun onSessionsLoaded(phone: String?, sessions: List<SessionDto>?) {
    // Null or empty lists open nothing; other lists go through the same ArrayList cast as the flow
    // branch.
    if (sessions.isNullOrEmpty()) return
    ActiveSessionsActivity.start(this, sessions as? java.util.ArrayList<garratix.tv.data.tv.models.SessionDto>, sessionsLauncher)
  }

  /**
   * Registered during construction, because the Activity Result API needs registration before the
   * activity starts.
   */
  private val sessionsLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
  ) { result ->
    if (result.resultCode == 144) {
      if (getEnteredCode().length >= 6) {
        viewModel.confirmCode(phone, getEnteredCode())
      } else {
        binding.keyboard.requestFocus()
      }
    }
  }

}
