/*
 * Lets the user type an amount on an on-screen keypad, requests a payment URL for it and shows a
 * payment dialog, then polls the user until the balance grows. Control runs from the action button
 * to getPaymentUrl, then handlePuchaseUrl, which records startBalance before polling starts, then
 * handleUser. When the balance rises, handleUser either buys the tariff from the intent, whose
 * result reaches collectBuyTariffFlow, or finishes at once with its own result code.
 */
package garratix.tv.ui.activities.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.ActivityResultLauncher
import app.ui3.BaseActivity2
import payment.PaymentDialog
import payment.PaymentVM
import garratix.tv.data.tv.models.PaymentUrl
import garratix.tv.data.tv.models.TariffArgs
import garratix.tv.data.tv.models.UserDto
import app.databinding.EditKeypadBinding
import app.dialog2.showTariffPurchasedDialog
import app.extensions.formatWithSpaces
import kotlinx.coroutines.flow.collect
import app.common.result.Resource as UIResource
import strings.unformat
import app.timing.runDelayed

class EnterAmountActivity : BaseActivity2() {

    private var binding: EditKeypadBinding? = null

    /**
     * Throws if read before onCreate inflates the binding or after it is cleared.
     */
    private val requireBinding get() = binding!!

    /**
     * Null when the caller passed no tariff to Launcher.start.
     */
    private val tariffArgsValue by lazy { intent.getParcelableExtra<TariffArgs>("TARIFF_ARGs") }

    /**
     * Recomputed from the current input on every read, passed through unformat.
     */
    private val amountValue get() = requireBinding.editInput.text.toString().unformat()

    lateinit var viewModel: PaymentVM

    private var paymentDialog: PaymentDialog? = null

    /** The balance when the payment page opened; polling getMe caches each new user, so it is kept here. */
    private var startBalance = 0L

    private fun focusActionButton() {
        requireBinding.actionButton.requestFocus()
    }

    /**
     * On success, shows the purchase dialog, with an empty title when there are no tariff args,
     * and closes with result 9874.
     */
    private fun collectBuyTariffFlow(res: UIResource<out Any>) = collectResource(res) {

        val tariffTitle = tariffArgsValue?.title ?: ""

        showTariffPurchasedDialog(tariffTitle) {
            setResult(9874)
            finish()
        }
    }


    /**
     * Dismissing the dialog cancels the view model job, which ends polling.
     */
    private fun handlePuchaseUrl(url: PaymentUrl) {
        paymentDialog = PaymentDialog.create(
            activity = this,
            price = amountValue,
            purchaseUrl = url.url,
            dismiss = {
                viewModel.cancelJob()
            }
        )
        // A missing or unparsable balance counts as 0 and must be captured before polling starts.
        startBalance = appCache.user?.balance?.toLongOrNull() ?: 0L
        viewModel.startListeningGetMe()
    }

    private fun handleUser(user: UserDto) {

        val balanceBefore = startBalance
        val balanceAfter = user.balance?.toLongOrNull() ?: 0L

        // Only a strict increase counts. With a start of 100, a polled 100 is ignored and polling
        // goes on, while 250 proceeds.
        if (balanceAfter > balanceBefore) {

            // The new user (and balance) is cached; polling stops below.
            appCache.user = user

            paymentDialog?.dismiss()

            viewModel.cancelJob()

            val tariffArgs = tariffArgsValue
            val premium = tariffArgs?.premium
            val tariffId = tariffArgs?.tariffId

            // Баланс дошел
            // Покупаем вдруг какой-то тариф
            if (tariffArgs != null && tariffId != null) {
                // Throws if tariffId is present but premium is null.
                viewModel.buyTariff(tariffId, premium!!)
            } else {
                viewModel.cancelJob()
                // Without a tariff to buy, the top-up alone ends the screen with result 9873.
                setResult(9873)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = EditKeypadBinding.inflate(layoutInflater)
        setContentView(requireBinding.root)

        requireBinding.numbersKeyboard.addInput(requireBinding.editInput, 6)

        requireBinding.numbersKeyboard.onRightFocusSearch = { requireBinding.actionButton.requestFocus() }

        requireBinding.topBar.setOnBackClickListener { finish() }

        // Prefills the shortfall, truncated by toLong, then moves focus to the action button after
        // 100 ms.
        tariffArgsValue?.notEnoughPrice?.let { amount ->
            requireBinding.editInput.setText(amount.toLong().toString().formatWithSpaces())
            runDelayed(100L) { focusActionButton() }
        }

        requireBinding.editInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p: CharSequence?, a: Int, b: Int, c: Int) = Unit
            override fun onTextChanged(p: CharSequence?, a: Int, b: Int, c: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                val formatted = text.formatWithSpaces()
                // setText fires afterTextChanged again, and the second pass finds the text already
                // formatted and stops.
                if (text != formatted) requireBinding.editInput.setText(formatted)
            }
        })

        requireBinding.actionButton.setOnClickListener {
            // Inputs shorter than three characters are ignored. For example, "99" sends nothing,
            // while "100" requests a URL.
            if (amountValue.length < 3) return@setOnClickListener
            viewModel.getPaymentUrl(amountValue)
        }

        // Результат покупки тарифа
        launchScoped { viewModel.getTariffState().collect { collectBuyTariffFlow(it) } }
        // Дошел URL для оплаты
        launchScoped { viewModel.getPaymentUrlState().collect { collectResource(it) { handlePuchaseUrl(it) } } }
        // Дошел баланс пользователя
        launchScoped { viewModel.getUserState().collect { collectResource(it) { handleUser(it) } } }
    }

    companion object Launcher {

        /**
         * The JvmName keeps this from clashing with the extension below, which compiles to the
         * same JVM signature.
         */
        @JvmName("startFrom") fun start(context: Context, tariffArgs: TariffArgs?, launcher: ActivityResultLauncher<Intent>?) = context.start(tariffArgs, launcher)
        fun Context.start(tariffArgs: TariffArgs?, launcher: ActivityResultLauncher<Intent>?) {
            val intent = Intent(this, EnterAmountActivity::class.java)
            intent.putExtra("TARIFF_ARGs", tariffArgs)
            // Without a launcher, the caller never receives the 9873 or 9874 result codes.
            if (launcher == null)
                startActivity(intent)
            else
                launcher.launch(intent)
        }
    }
}
