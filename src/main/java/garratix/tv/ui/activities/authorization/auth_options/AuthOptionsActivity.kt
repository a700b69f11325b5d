package garratix.tv.ui.activities.authorization.auth_options

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import uz.turontelecom.garratix.R
import app.ui3.BaseActivity2
import garratix.tv.ui.activities.authorization.LoginActivity
import app.databinding.TwoButtonsBinding
import app.extensions.setTextColorRes
import garratix.tv.utils.views.KeyEventListener

/**
 * Top‑level screen that lists the login options:
 * • QR code (opens QR flow)
 * • Code (opens code flow)
 * • Phone number (opens phone flow)
 * • Login (opens login screen)
 *
 * By default it immediately launches the QR activity.
 */
class AuthOptionsActivity : BaseActivity2() {

    // === Feature flags ============================================================
    /** If true, automatically jump straight to QR login on start‑up. */
    private var openQrOnStart = true

    // === View‑binding lifecycle ===================================================
    private var _binding: TwoButtonsBinding? = null
    /**
     * Throws if used before onCreate inflates the layout.
     */
    private val binding get() = _binding!!

    // === Companion =================================================================
    companion object Starter {
        /**
         * Launch helper; uses the launcher when one is given, otherwise starts the activity directly.
         */
        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>? = null
        ) {
            val intent = Intent(context, AuthOptionsActivity::class.java)
            // launch() returns Unit, never null, so startActivity runs only when no launcher is
            // given.
            launcher?.launch(intent) ?: context.startActivity(intent)
        }
    }

    // -------------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = TwoButtonsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupFocusListeners()
        binding.secondButton.requestFocus()          // default focus

        binding.buttonsContainer.setOnClickListener(this)
        binding.secondButton.setOnClickListener(this)
        binding.firstButton.setOnClickListener(this)
        binding.dialogTitleText.setOnClickListener(this)

        binding.secondButton.setOnKeyEventListener(keyListener)
        binding.buttonsContainer.setOnKeyEventListener(keyListener)
        binding.firstButton.setOnKeyEventListener(keyListener)

        // Runs on every onCreate, so recreating this activity opens the QR screen again.
        if (openQrOnStart) {
            AuthByQrCodeActivity.start(this, resultLauncher)
        }
    }

    // === Focus helpers =============================================================

    /** Colour the button captions based on current focus. */
    private fun setupFocusListeners() = with(binding) {
        // Only the button row reacts to focus, and both labels switch colour together.
        buttonsContainer.setOnFocusChangeListener { view, b ->
            applyFocusStyle(this, view, b)
        }
    }

    private fun applyFocusStyle(binding: TwoButtonsBinding, view: View?, b: Boolean) {
        val textColor = if (b) R.color.focused_text else R.color.unfocused_text

        /* ----- colour the login‑with‑code label ----- */
        binding.dialogMessageText.setTextColorRes(textColor)

        /* ----- colour the code label ----- */
        binding.dialogDetailText.setTextColorRes(textColor)
    }

    /**
     * Left disabled, so keys keep their default handling (focus moves, the center click) and
     * onKeyEvent does not run.
     */
    private val keyListener = object : KeyEventListener() {
        override val isEnabled = false
        override fun onKeyEvent() =
            AuthByQrCodeActivity.start(this@AuthOptionsActivity, resultLauncher)
    }

    override fun onClick(v: View?) {
        // Views whose id is not listed, or a null view, do nothing.
        when (v?.id) {
            R.id.secondButton -> AuthByQrCodeActivity.start(this, resultLauncher)
            R.id.buttonsContainer -> AuthByCodeActivity.start(this, resultLauncher)
            R.id.firstButton -> AuthByPhoneActivity.start(this, resultLauncher)
            R.id.dialogTitleText -> LoginActivity.start(this, resultLauncher)
        }
    }
}
