/*
 * Lets the user top up their balance and, if a tariff was passed in, buys that tariff once the
 * top-up arrives. onCreate collects three PaymentVM states. A payment URL opens a PaymentDialog,
 * records the starting balance and starts polling the user. Each polled user is compared against
 * that balance, and a rise stops polling and either buys the tariff or finishes. A successful
 * purchase shows a confirmation dialog and finishes. startBalance has to be set before
 * startListeningGetMe, so the first polled user is compared with the right value.
 */
package garratix.tv.ui.activities.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import app.ui3.BaseActivity2
import payment.PaymentDialog
import payment.PaymentVM
import garratix.tv.data.tv.models.TariffArgs
import garratix.tv.ui.activities.payment.uzcard.PayWithCardsActivity
import app.databinding.ToolbarButtonsBinding
import app.dialog2.showTariffPurchasedDialog
import kotlinx.coroutines.flow.collectLatest
import app.common.result.Resource as UIResource
import res.ViewIds

class PaymentActivity : BaseActivity2() {

    private var _binding: ToolbarButtonsBinding? = null

    /**
     * Throws if used before onCreate assigns _binding.
     */
    private val binding get() = _binding!!

    private var dialog: PaymentDialog? = null

    /** The balance when the payment page opened; polling getMe caches each new user, so it is kept here. */
    private var startBalance = 0L

    /**
     * Null when the extra is missing, so every read goes through a safe call.
     */
    private val tariffArgs by lazy {
        intent.getParcelableExtra<TariffArgs>("TARIFF_ARGs")
    }

    lateinit var viewModel: PaymentVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ToolbarButtonsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.secondButton.requestFocus()
        binding.firstButton.setOnClickListener(this)
        binding.secondButton.setOnClickListener(this)
        binding.topBar.setOnBackClickListener(this)

        // collectLatest cancels an unfinished handler when a newer state arrives.
        launchMainImmediate {
            viewModel.getTariffState().collectLatest(::collectBuyTariffFlow)
        }

        launchMainImmediate {
            viewModel.getPaymentUrlState().collectLatest {
                it.handleState(
                    onSuccessMain = {
                        dialog = PaymentDialog.show(this@PaymentActivity, tariffArgs?.notEnoughPrice.toString(), it.url) {
                            // Closing the dialog through its callback stops the polling job.
                            viewModel.cancelJob()
                        }

                        startBalance = appCache.getUser()?.balance?.toLongOrNull() ?: 0L
                        viewModel.startListeningGetMe()
                    }
                )
            }
        }

        launchMainImmediate {
            // Example: with a start balance of 5000, a polled 5000 does nothing and polled users
            // keep arriving, while a polled 12000 counts as a completed top-up.
            viewModel.getUserState().collectLatest {
                it.handleState(
                    onSuccessMain = { user ->
                        val firstBalance = startBalance
                        val secondBalance = user.balance?.toLongOrNull() ?: 0L

                        // A higher balance than the one at the start means the top-up went through
                        if (secondBalance > firstBalance) {
                            // The new user (and balance) is saved; polling stops below.
                            appCache.saveUser(user)

                            dialog?.dismiss()

                            // Polling stops before buying, so later users with the raised balance
                            // cannot trigger a second buyTariff.
                            viewModel.cancelJob()

                            if (tariffArgs?.tariffId != null) {
                                // premium!! throws if tariffId is present but premium is null.
                                viewModel.buyTariff(tariffArgs?.tariffId!!, tariffArgs?.premium!!)
                            } else {
                                viewModel.cancelJob()
                                // Differs from the 9874 code set after a tariff purchase, so the
                                // caller can tell a plain top-up from a purchase.
                                setResult(9873)
                                finish()
                            }
                        }
                    }
                )
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.firstButton -> {
                // A known shortfall is requested as the payment amount directly. Otherwise the
                // user enters an amount on another screen.
                if (tariffArgs?.notEnoughPrice != null) {
                    viewModel.getPaymentUrl(tariffArgs?.notEnoughPrice.toString())
                } else {
                    EnterAmountActivity.start(this, tariffArgs, resultLauncher)
                }
            }

            ViewIds.secondButton -> {
                PayWithCardsActivity.start(this, tariffArgs, resultLauncher)
            }

            uz.turontelecom.garratix.R.id.ivBack -> {
                finish()
            }
        }
    }

    /**
     * Only success is handled here, and it ends the screen after the user dismisses the dialog.
     */
    private fun collectBuyTariffFlow(resource: UIResource<Any>) {
        resource.handleState(
            onSuccessMain = {
                val title = tariffArgs?.title ?: ""

                showTariffPurchasedDialog(title) {
                    setResult(9874)
                    finish()
                }
            }
        )
    }

    companion object {
        fun start(context: Context, tariffArgs: TariffArgs?, resultLauncher: ActivityResultLauncher<Intent>?) {
            val intent = Intent(context, PaymentActivity::class.java)
            intent.putExtra("TARIFF_ARGs", tariffArgs)
            // Without a launcher the activity is started plainly, and its result codes reach no
            // one.
            if (resultLauncher == null) {
                context.startActivity(intent)
            } else {
                resultLauncher.launch(intent)
            }
        }
    }
}
