/*
 * Collects a card number and expiry date on an on-screen keyboard, then asks CardsViewModel to
 * create a card from them. The view model's create-response flow is collected in onCreate; on each
 * result, handleResource gets a block that opens ConfirmCardActivity with the returned phone. That
 * screen is launched through resultLauncher2, and its result code 2001 closes this screen with the
 * same code. An optional not-enough-amount extra, passed in by the companion start helpers,
 * changes the title and button text.
 */
package garratix.tv.ui.activities.payment.uzcard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.ui3.BaseActivity2
import garratix.tv.data.tv.models.CreateCardRequest
import databinding.ActivityAddCardBinding
import kotlinx.coroutines.flow.collectLatest
import strings.MaskHelper
import uz.turontelecom.garratix.R
import app.payment.card.CardsViewModel

class AddCardActivity : BaseActivity2() {
    companion object {
        /**
         * Java-facing entry point, exposed to Java under the JVM name startFrom, that forwards to
         * the Context extension below.
         */
        @JvmName("startFrom") fun start(context: Context, notEnoughAmount: String?, launcher: ActivityResultLauncher<Intent>?) = context.start(notEnoughAmount, launcher)
        fun Context.start(
            notEnoughAmount: String? = null,
            launcher: ActivityResultLauncher<Intent>? = null
        ) {
            val intent = Intent(this, AddCardActivity::class.java)
            intent.putExtra("CURRENT_NOT_ENOUGH_AMOUNT", notEnoughAmount)
            // With a launcher, the caller receives this screen's result code. With plain
            // startActivity, any code set by setResult is not delivered back.
            launcher?.let { it.launch(intent) } ?: run { startActivity(intent) }
        }
    }

    /**
     * Lateinit, so reading it in the collecting coroutine throws unless it was assigned first.
     */
    lateinit var viewModel: CardsViewModel
    private val notEnoughAmount by lazy {
        intent.getStringExtra("CURRENT_NOT_ENOUGH_AMOUNT")
    }

    private var _binding: ActivityAddCardBinding? = null
    /**
     * Throws if read before onCreate inflates the layout.
     */
    val binding: ActivityAddCardBinding
        get() = _binding!!

    private val resultLauncher2 =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Result code 2001 closes this screen and passes the same result on
            if (it.resultCode == 2001) {
                setResult(it.resultCode)
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAddCardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // An empty extra is treated the same as a missing one.
        notEnoughAmount?.takeIf { it.isNotEmpty() }?.let {
            binding.title.text = getString(R.string.not_enough_amount_title, it)
            binding.payButton.setText(R.string.add_and_pay)
        }

        // Every indicator is reset first, so only the focused input's indicator stays active. An
        // input with any other id leaves all three in the default color.
        binding.keyboard.setOnFocusedInputChanged {
            val activeColor = ContextCompat.getColor(this, R.color.indicator_active)
            val defaultColor = ContextCompat.getColor(this, R.color.indicator_default)
            binding.firstIndicator.setBackgroundColor(defaultColor)
            binding.secondIndicator.setBackgroundColor(defaultColor)
            binding.thirdIndicator.setBackgroundColor(defaultColor)
            when (it.input.id) {
                R.id.firstInput -> binding.firstIndicator
                R.id.secondInput -> binding.secondIndicator
                R.id.thirdInput -> binding.thirdIndicator
                else -> null
            }?.setBackgroundColor(activeColor)
        }

        binding.backHeader.setOnBackClickListener { finish() }

        // The numbers are the digit limits for each input, matching the 16-character card number
        // and 4-character date that the rest of the code expects.
        binding.keyboard.addInput(binding.inputCardNumber, 16)
        binding.keyboard.addInput(binding.inputExpDate, 4)


        binding.keyboard.onRightFocusSearch = {
            binding.payButton.requestFocus()
        }

        binding.inputExpDate.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The pay button is only focusable once the unmasked date has exactly 4
                // characters. Focus then jumps to it.
                binding.payButton.isFocusable = (MaskHelper.unmask(s.toString()).length == 4).also {
                    if (it) {
                        binding.payButton.requestFocus()
                    }
                }
            }
        })

        binding.payButton.setOnClickListener { onPayClick() }

        // collectLatest cancels handling of an earlier emission when a newer one arrives.
        launchScoped {
            viewModel.getCreateResponseFlow().collectLatest {
                handleResource(it) {
                    ConfirmCardActivity.start(
                        this@AddCardActivity,
                        it.phone,
                        resultLauncher2
                    )
                }
            }
        }
    }


    private fun getCardNumber() = MaskHelper.unmask(binding.inputCardNumber.text.toString())

    private fun getExpDate() = MaskHelper.unmask(binding.inputExpDate.text.toString())

    private fun onPayClick() {
        var dateSub = ""
        if (getExpDate().length < 4) return

        // Swaps the two halves of the date. For example, "1203" becomes "0312", and toIntOrNull
        // then gives 312.
        getExpDate().substring(2, 4).let { dateSub += it }
        getExpDate().substring(0, 2).let { dateSub += it }

        val expDate = dateSub.toIntOrNull() ?: return
        // A card number that is not all digits, or that overflows Long, makes the click do
        // nothing.
        val cardNumber = getCardNumber().toLongOrNull() ?: return
        viewModel.createCardRequest(CreateCardRequest(cardNumber, expDate))
    }

}
