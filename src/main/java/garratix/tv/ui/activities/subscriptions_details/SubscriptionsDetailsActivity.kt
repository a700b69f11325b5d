/*
 * Shows the tariffs of one subscription and lets the user buy one, either straight from the cached
 * balance or through the payment screen. The companion `start` passes ID and TITLE extras, and
 * `onCreate` uses the ID to ask the view model for tariffs. The tariffs flow fills the adapter,
 * and the buy-result flow shows a purchase dialog. A tariff click compares its price with the
 * user's balance: enough money opens a confirm dialog that calls `buyTariff`, and too little opens
 * `PaymentActivity` with the shortfall. The lateinit `viewModel` must be assigned before
 * `onCreate` reaches `getSubscriptionTariffs`, or Kotlin throws on access.
 */
package garratix.tv.ui.activities.subscriptions_details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.annotation.Keep

import app.databinding.ListToolbarBinding
import app.dialog2.showDialog
import app.dialog2.showTariffPurchasedDialog
import app.subscriptions.SubscriptionsViewModel
import app.timing.runDelayed
import app.common.result.Resource as UIResource
import garratix.domain.remote.PaymentRequiredException
import app.ui3.BaseActivity2

import garratix.tv.data.tv.models.TariffArgs
import garratix.tv.data.tv.models.TariffDto
import garratix.tv.ui.activities.payment.PaymentActivity

import adapters.TariffAdapter

import uz.turontelecom.garratix.R.drawable as RDrawable

class SubscriptionsDetailsActivity : BaseActivity2() {
    private var _binding: ListToolbarBinding? = null
    /**
     * Non-null view of `_binding`, which is only valid from the inflate in `onCreate` onward;
     * reading it earlier throws a NullPointerException.
     */
    private val binding get() = _binding!!
    private val adapter by lazy { TariffAdapter() } 
    val titleArg: String by lazy {
        intent?.getStringExtra("TITLE") ?: ""
    }
    lateinit var viewModel: SubscriptionsViewModel

    private fun finishOnClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ListToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.recyclerView.requestFocus()
        binding.recyclerView.adapter = adapter
        binding.topBar.title = "Управление подпиской «$titleArg»"
        binding.topBar.setOnBackClickListener(::finishOnClick)

        intent?.also { i ->
            val id = i.getIntExtra("ID", -1)
            viewModel.getSubscriptionTariffs(id)
        }

        adapter.setOnTariffClick { tariff ->
            val price = tariff.price.toLongOrNull() ?: 0L
            // A missing user or unparseable balance counts as 0. For example, price 50000 with
            // balance 30000 goes to payment with notEnoughPrice 20000.
            val balance = appCache.user?.balance?.toLongOrNull() ?: 0L
            // A price equal to the balance counts as affordable, so 30000 against 30000 opens the
            // confirm dialog.
            if (price <= balance) {
                showDialog(
                    supportFragmentManager, "Хотите купить подписку?",
                    iconRes = RDrawable.ic_purchase,
                    message = "Хотите купить эту подписку «$titleArg»\n${tariff.days}  дней на ${tariff.price}  UZS",
                    action1 = "Купить" to {
                        // Only the confirm action starts the purchase; its outcome arrives later
                        // through the buy-result flow or `handleError`.
                        viewModel.buyTariff(tariff = tariff.id, premium = false)
                    },
                    action2 = "Отмена" to {  }
                )
            } else {
                PaymentActivity.start(
                    this,
                    tariffArgs = TariffArgs(
                        tariffId = tariff.id,
                        days = tariff.days,
                        price = price,
                        notEnoughPrice = price - balance,
                        title = titleArg
                    ), resultLauncher
                )
            }
        }

        launchScoped {
            viewModel.getTariffsFlow().collect(::collectTariffs)
        }
        launchScoped {
            // Each emitted buy result goes through `observeResource`, whose callback shows the
            // purchased dialog using this subscription's title.
            viewModel.getBuyResultFlow().collect { it.observeResource { showTariffPurchasedDialog(titleArg) { } } }
        }
    }

    @Keep
    private fun collectTariffs(resource: UIResource<List<TariffDto>>) {
        // The list is submitted first, then focus is requested again 200 ms later so the recycler
        // can take it once rows exist; any exception from that request is ignored.
        resource.observeResource { tariffs ->
            adapter.submitList(tariffs)
            runDelayed(200L) {
                try {
                    binding.recyclerView.requestFocus()
                } catch (e: Exception) {
                }
            }
        }
    }

    // A 402 from the purchase means the balance is too low; other errors go the usual way.
    override fun handleError(throwable: Throwable) =
        if (throwable is PaymentRequiredException) showBalanceError(throwable.message) else super.handleError(throwable)

    /**
     * A null error message falls back to a fixed text about a low card balance.
     */
    fun showBalanceError(errorDetails: String?) {
        showDialog(supportFragmentManager,
            title = "Недостаточно средств", iconRes = RDrawable.ic_balance_error, message = errorDetails
                ?: "Баланс карты ниже необходимой суммы списания",
            action1 = "Перейти на страницу оплаты" to {

            }
        )
    }

    companion object {
        /**
         * Puts the ID and TITLE extras that `onCreate` and `titleArg` read back.
         */
        fun start(context: Context, id: Int, title: String) =
            context.startActivity(Intent(context, SubscriptionsDetailsActivity::class.java).putExtra("ID", id).putExtra("TITLE", title))
    }

}
