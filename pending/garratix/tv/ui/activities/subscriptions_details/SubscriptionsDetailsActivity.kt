package garratix.tv.ui.activities.subscriptions_details

import android.os.Bundle
import android.view.View

import androidx.annotation.Keep

import app.databinding.ListToolbarBinding
import dialogs.showDialog
import app.subscriptions.SubscriptionsViewModel
import timing.runDelayed
import remote.UIResource
import app.ui3.BaseActivity2

import garratix.tv.data.tv.models.TariffArgs
import garratix.tv.data.tv.models.TariffDto
import garratix.tv.ui.activities.payment.PaymentActivity

import adapters.TariffAdapter

import uz.turontelecom.garratix.R.drawable as RDrawable

class SubscriptionsDetailsActivity : BaseActivity2() {
    private var _binding: ListToolbarBinding? = null
    /**
     * This throws if read before onCreate inflates the layout.
     */
    private val binding get() = _binding!!
    private val adapter by lazy { TariffAdapter() } 
    /**
     * Without a "TITLE" extra, the title and dialog text show an empty name.
     */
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
        binding.topBar.setTitle("Управление подпиской «$titleArg»")
        binding.topBar.setOnBackClickListener(::finishOnClick)

        intent?.also { i ->
            val id = i.getIntExtra("ID", -1)
            // viewModel is lateinit and must be assigned before this line, or access throws.
            viewModel.getSubscriptionTariffs(id)
        }

        adapter.setOnTariffClick { tariff ->
            val price = tariff.price.toLongOrNull() ?: 0L
            // A missing user or unparseable balance counts as 0. For example, price 50000 with
            // balance 30000 goes to payment with missingSum 20000.
            val balance = appCache.user?.balance?.toLongOrNull() ?: 0L
            if (price <= balance) {
                supportFragmentManager.showDialog(
                    "Хотите купить подписку?",
                    icon = RDrawable.ic_purchase,
                    message = "Хотите купить эту подписку «$titleArg»\n${tariff.days}  дней на ${tariff.price}  UZS",
                    positiveAnswer = "Купить" to {
                        viewModel.buyTariff(id = tariff.id, isDebt = false)
                    },
                    negativeAnswer = "Отмена" to {  }
                )
            } else {
                PaymentActivity.start(
                    this,
                    tariff = TariffArgs(
                        id = tariff.id,
                        days = tariff.days,
                        price = price,
                        missingSum = price - balance,
                        titleSub = titleArg
                    ), resultLauncher
                )
            }
        }

        launchScoped {
            viewModel.tariffsFlow.collect(::collectTariffs)
        }
        launchScoped {
            viewModel.buyResultFlow.collect { it.collectFlow { } }
        }
    }

    @Keep
    private fun collectTariffs(resource: UIResource<List<TariffDto>>) {
        resource.collectFlow { tariffs ->
            adapter.submitList(tariffs)
            // Focus is requested again after the list is submitted. Any exception from the delayed
            // call is swallowed.
            runDelayed(200L) {
                try {
                    binding.recyclerView.requestFocus()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun showBalanceError(errorDetails: String?) {
        supportFragmentManager.showDialog(
            title = "Недостаточно средств", icon = RDrawable.ic_balance_error, message = errorDetails
                ?: "Баланс карты ниже необходимой суммы списания",
            positiveAnswer = "Перейти на страницу оплаты" to {

            }
        )
    }

    companion object

}
