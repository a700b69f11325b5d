/*
 * Lets the user pay for a tariff with a saved card, using the TariffArgs passed in the launching
 * intent. onCreate requests the cards and collects two view-model flows. The card flow switches
 * between an add-card button (imageFirst) and a card panel (frame). The purchase flow shows a
 * success dialog and finishes with a result. The add button opens AddCardActivity through
 * addCardLauncher, whose result reloads the cards and can offer the purchase at once, while the
 * card panel offers the same purchase dialog directly.
 */
package garratix.tv.ui.activities.payment.uzcard

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.ui3.BaseActivity2
import garratix.tv.data.tv.models.CardDto
import garratix.tv.data.tv.models.TariffArgs
import app.common.result.Resource as UIResource
import app.databinding.HeaderBinding
import app.dialog2.showBuyDialog
import app.dialog2.showTariffPurchasedDialog
import app.extensions.formatWithSpaces as formatToPrice
import app.extensions.hide
import app.extensions.show
import kotlinx.coroutines.flow.collect
import uz.turontelecom.garratix.R
import app.payment.card.CardsViewModel

class PayWithCardsActivity : BaseActivity2() {

    private var _binding: HeaderBinding? = null
    /**
     * Non-null view of _binding; throws if read before onCreate inflates it.
     */
    private val binding get() = _binding!!

    /**
     * Read on first use from the extra key that start writes; null when the caller passed no args,
     * so every use below is null-safe.
     */
    private val tariffArgs: TariffArgs? by lazy {
        intent.getParcelableExtra("TARIFF_ARGs")
    }

    /**
     * Registered during construction because the Activity Result API requires registration before
     * the activity starts; every result goes to handleResult.
     */
    private val addCardLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleResult(it)
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = HeaderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.topBar.apply {
            // Missing args become null format arguments rather than failing.
            subTitle = getString(
                R.string.label_pay_with_cards_subtitle,
                tariffArgs?.title,
                tariffArgs?.days?.toString(),
                tariffArgs?.notEnoughPrice?.toString()?.formatToPrice()
            )
            setOnBackClickListener(::onBackClick)
        }

        binding.imageFirst.setOnClickListener(this)
        binding.frame.setOnClickListener(this)
        binding.imageFirst.setOnFocusChangeListener(::onFocusChange)
        // Starts the load whose outcome arrives through getCardsFlow, collected just below.
        viewModel.getCards()
        launchInLifecycle {
            viewModel.getCardsFlow().collect(::collectCardsFlow)
        }
        launchInLifecycle {
            viewModel.getCreateCardFlow().collect(::collectBuyTariffFlow)
        }
    }

    private fun collectCardsFlow(resource: UIResource<CardDto>) {
        // On error, falls back to the add-card button and moves focus onto it so focus has a
        // target.
        handleResource(resource, onError = {
            binding.imageFirst.show()
            binding.frame.hide()
            binding.imageFirst.requestFocus()
        }) { cardDto ->
            if (cardDto != null) {
                binding.imageFirst.hide()
                binding.frame.show()
                binding.frame.requestFocus()
                // Swaps the two halves of cardExp, so "2612" becomes "12 / 26"; cardExp needs at
                // least 4 characters and cardNumber at least 16, or substring throws, and
                // "8600123412345678" becomes "8600 1234 1234 5678".
                val secondText = StringBuilder(cardDto.cardExp.substring(2, 4)).append(" / ")
                    .append(cardDto.cardExp.substring(0, 2)).toString()

                // Card number shown in groups of four digits
                val firstText = StringBuilder(cardDto.cardNumber.substring(0, 4)).append(" ").append(
                    cardDto.cardNumber.substring(4, 8)
                ).append(" ").append(cardDto.cardNumber.substring(8, 12)).append(" ")
                    .append(cardDto.cardNumber.substring(12, 16)).toString()

                with(binding) {
                    labelSecond.text = secondText
                    labelFirst.text = firstText
                    labelThird.text = cardDto.ownerName

                    // Numbers beginning with 8600 get the UzCard icon; every other number gets the
                    // generic card icon.
                    val iconRes = if (cardDto.cardNumber.startsWith("8600")) {
                        R.drawable.ic_uzcard
                    } else {
                        R.drawable.ic_card
                    }
                    imageSecond.setImageResource(iconRes)
                }
            } else {
                // A successful but null result also shows the add button, but here focus is not
                // requested.
                binding.imageFirst.show()
                binding.frame.hide()
            }
        }
    }

    private fun collectBuyTariffFlow(resource: UIResource<Any>) {
        handleResource(resource) {
            // Uses an empty title when args are missing; confirming returns result code 9874 to
            // the caller and closes.
            showTariffPurchasedDialog(tariffArgs?.title ?: "") {
                setResult(9874)
                finish()
            }
        }
    }

    private fun handleResult(result: ActivityResult) {
        // Reloads the cards on every return from AddCardActivity, whatever the result code.
        viewModel.getCards()
        // Only result code 2001 with args present opens the purchase dialog right away.
        if (result.resultCode == 2001 && tariffArgs != null) {
            val title = getString(R.string.label_wand_to_buy_subscription)
            val message = if (tariffArgs?.premium == true) {
                getString(
                    R.string.label_buy_premium_message,
                    tariffArgs?.notEnoughPrice
                )
            } else {
                getString(
                    R.string.label_buy_tariff_message,
                    tariffArgs?.title,
                    tariffArgs?.daysStr,
                    tariffArgs?.notEnoughPrice
                )
            }
            showBuyDialog(
                title,
                message
            ) {
                // premium defaults to false without args; the purchase outcome arrives through
                // getCreateCardFlow.
                viewModel.buyTariffWithCard(
                    tariffArgs?.tariffId,
                    tariffArgs?.premium ?: false
                )
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onFocusChange(view: View, hasFocus: Boolean) {
        // SRC_IN paints the whole icon in the chosen colour while keeping its alpha shape.
        val color = if (hasFocus) R.color.add_card_focused else R.color.add_card_default
        binding.imageFirst.setColorFilter(
            ContextCompat.getColor(this, color),
            PorterDuff.Mode.SRC_IN
        )
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imageFirst -> {
                // With null args, toString yields the text "null" as the price.
                AddCardActivity.start(
                    this, tariffArgs?.notEnoughPrice.toString(), addCardLauncher
                )
            }

            R.id.frame -> {
                // Builds the same dialog as handleResult, except that the non-premium message
                // formats the price with spaces.
                val title = getString(R.string.label_wand_to_buy_subscription)
                val message = if (tariffArgs?.premium == true) {
                    getString(
                        R.string.label_buy_premium_message,
                        tariffArgs?.notEnoughPrice
                    )
                } else {
                    getString(
                        R.string.label_buy_tariff_message,
                        tariffArgs?.title,
                        tariffArgs?.daysStr,
                        tariffArgs?.notEnoughPrice?.toString()?.formatToPrice()
                    )
                }
                showBuyDialog(
                    title,
                    message
                ) {
                    viewModel.buyTariffWithCard(
                        tariffArgs?.tariffId,
                        tariffArgs?.premium ?: false
                    )
                }
            }
        }
    }

    override fun showMessage(message: String?) {
        showToast(message)
    }

    companion object {
        /**
         * JvmName is required because this function and the extension below would otherwise
         * compile to the same JVM signature (Context, TariffArgs, launcher).
         */
        @JvmName("startFrom") fun start(context: Context, args: TariffArgs?, launcher: ActivityResultLauncher<Intent>?) = context.start(args, launcher)
        fun Context.start(args: TariffArgs?, launcher: ActivityResultLauncher<Intent>?) {
            val intent = Intent(this, PayWithCardsActivity::class.java)
            intent.putExtra("TARIFF_ARGs", args)

            // launch returns Unit, so startActivity runs only when launcher is null, and in that
            // case no result comes back.
            launcher?.launch(intent) ?: startActivity(intent)
        }
    }

    /**
     * Must be assigned before onCreate runs, or the first lateinit access throws.
     */
    lateinit var viewModel: CardsViewModel
}
