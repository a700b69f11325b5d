/*
 * Shows a TV screen with three tabs of subscriptions: active ones, ones available to buy and past
 * ones, each in its own list. Moving focus onto a tab selects it after a short delay. Selecting a
 * tab shows its list and asks the view model to load that list. The view model's flows then fill
 * the adapters. Tapping an available tariff either opens payment when the balance is too low or
 * asks the user to confirm the purchase, and a successful purchase shows a dialog titled with the
 * remembered tariff.
 */
package garratix.tv.ui.activities.subscriptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.IdRes
import androidx.annotation.Keep
import androidx.core.view.children
import app.ui3.BaseActivity2
import garratix.tv.data.tv.models.ActiveSubscriptionDto
import garratix.tv.data.tv.models.HistorySubscriptionDto
import garratix.tv.data.tv.models.SubscriptionDto
import garratix.tv.data.tv.models.TariffArgs
import garratix.tv.ui.activities.payment.PaymentActivity
import garratix.tv.ui.activities.subscriptions_details.SubscriptionsDetailsActivity
import app.databinding.BrowseRadioBinding
import app.dialog2.showBuyDialog
import app.dialog2.showDialog
import app.dialog2.showTariffPurchasedDialog
import app.extensions.formatWithSpaces
import app.extensions.hide
import app.extensions.show
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import app.common.result.Resource as UIResource
import uz.turontelecom.garratix.R.drawable as RDrawable
import uz.turontelecom.garratix.R.id as RId
import uz.turontelecom.garratix.R.string as RString
import app.subscriptions.ActiveSubscriptionAdapter
import app.subscriptions.HistorySubscriptionAdapter
import app.subscriptions.SubscriptionAdapter
import app.subscriptions.SubscriptionsViewModel

class SubscriptionsActivity : BaseActivity2() {
    private var _binding: BrowseRadioBinding? = null
    /**
     * Throws a NullPointerException if used before onCreate inflates the layout.
     */
    private val binding get() = _binding!!
    /**
     * Must be assigned before onCreate reaches its flow collectors and the initial tab check, or a
     * lateinit access exception is thrown.
     */
    lateinit var viewModel: SubscriptionsViewModel

    private val subscriptionsAdapter by lazy { SubscriptionAdapter() }
    private val activeSubscriptionsAdapter by lazy { ActiveSubscriptionAdapter() }
    private val historyAdapter by lazy { HistorySubscriptionAdapter() }

    private var checkTabJob: Job? = null
    /**
     * Each new focus cancels the pending check, so only a tab that keeps focus for 300 ms gets
     * checked. Sweeping across tabs loads only the last one.
     */
    private fun checkTab(@IdRes id: Int) {
        checkTabJob?.cancel()
        checkTabJob = null
        checkTabJob = launchScoped {
            delay(300)
            binding.radioGroup.check(id)
        }
    }

    companion object Launcher {
        fun start(context: Context, moduleId: Int? = null) = context.start(moduleId)
        /**
         * A null moduleId is still put as an extra. With a launcher, the result comes back through
         * that launcher instead of a plain start.
         */
        fun Context.start(moduleId: Int? = null, launcher: ActivityResultLauncher<Intent>? = null) {
            val intent = Intent(this, SubscriptionsActivity::class.java)
            intent.putExtra("KEY_MODULE_ID", moduleId)
            if (launcher != null) {
                launcher.launch(intent)
            } else {
                startActivity(intent)
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        _binding = BrowseRadioBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This is -1 when the extra is absent and null when the intent has no extras at all.
        val moduleId = intent.extras?.getInt("KEY_MODULE_ID", -1)

        binding.secondList.adapter = subscriptionsAdapter
        binding.firstList.adapter = activeSubscriptionsAdapter
        binding.thirdList.adapter = historyAdapter

        binding.topBar.setOnBackClickListener(this)

        // Pressing up from anywhere in the frame jumps to the tab row. Every other direction
        // returns the focused view itself.
        binding.browseFrame.setOnFocusSearchListener { focused: View, direction: Int ->
            if (direction == View.FOCUS_UP) {
                binding.radioGroup
            } else {
                focused
            }
        }

        for (view in binding.radioGroup.children) {
            val rb = view as? RadioButton ?: continue
            // DPAD down goes into the list of the checked tab and consumes the key, even when no
            // known tab is checked. Other keys pass through.
            rb.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    when (binding.radioGroup.checkedRadioButtonId) {
                        RId.browseRadioFirstButton -> binding.firstList.requestFocus()
                        RId.browseRadioSecondButton -> binding.secondList.requestFocus()
                        RId.browseRadioThirdButton -> binding.thirdList.requestFocus()
                        else -> return@setOnKeyListener true
                    }
                    true
                } else {
                    false
                }
            }
            rb.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    checkTab(rb.id)
                }
            }
        }

        binding.radioGroup.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // Focus that lands on the group is handed to its checked button, so the selected
                // tab is the one highlighted.
                view.findViewById<RadioButton>(binding.radioGroup.checkedRadioButtonId).requestFocus()
            }
        }

        // Each branch shows exactly one list and reloads its data every time the tab is checked
        // again.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == RId.browseRadioSecondButton) {
                binding.secondList.show()
                binding.firstList.hide()
                binding.thirdList.hide()

                // The module filter applies only when a module id came with the intent.
                if (moduleId != -1) {
                    viewModel.getSubscriptionsList(moduleId)
                } else {
                    viewModel.getSubscriptionsList()
                }

            } else if (checkedId == RId.browseRadioFirstButton) {
                binding.secondList.hide()
                binding.firstList.show()
                binding.thirdList.hide()

                viewModel.getActives()

            } else if (checkedId == RId.browseRadioThirdButton) {
                binding.secondList.hide()
                binding.firstList.hide()
                binding.thirdList.show()

                viewModel.getHistories()
            }
        }

        // An active subscription opens its tariffs, to extend it.
        activeSubscriptionsAdapter.setOnItemClickListener { SubscriptionsDetailsActivity.start(this, it.id, it.title) }

        // A premium tariff that already has a subscription does nothing when tapped.
        subscriptionsAdapter.setOnItemClickListener { subscription ->
            if (subscription.isPremium && subscription.subscription != null) return@setOnItemClickListener

            // Unparsable or missing price and balance count as 0. For example, price 50000 and
            // balance 20000 give notEnough 30000 and open payment, while balance 60000 opens the
            // confirmation dialog.
            val price = subscription.price?.toLongOrNull() ?: 0L
            val balance = appCache.user?.balance?.toLongOrNull() ?: 0L
            val notEnough = price - balance

            // Stored before either path so that the buy-result collector can show this tariff's
            // title.
            selectedSubscription = subscription

            if (price > balance) {
                // days is asserted non-null here, so a tariff without days crashes this path.
                PaymentActivity.start(
                    this,
                    TariffArgs(
                        subscription.id,
                        subscription.days!!,
                        price,
                        notEnough,
                        subscription.title,
                        subscription.isPremium,
                        priceStr = subscription.priceStr,
                        daysStr = subscription.daysStr
                    ),
                    resultLauncher
                )
            } else {
                val title: String
                val message: String
                val actionBlock: () -> Unit
                // Both branches use the same title and purchase action. Only the message differs:
                // premium shows the price alone, while a regular tariff adds its title and days.
                if (subscription.isPremium) {
                    title = getString(RString.label_wand_to_buy_subscription)
                    message =
                        getString(RString.buy_premium_message, "${subscription.price}".formatWithSpaces())
                    actionBlock = { viewModel.buyTariff(subscription.id, subscription.isPremium) }

                } else {
                    title = getString(RString.label_wand_to_buy_subscription)
                    message = getString(
                        RString.buy_subscription_message,
                        subscription.title,
                        subscription.daysStr,
                        "${subscription.price}".formatWithSpaces()
                    )
                    actionBlock = { viewModel.buyTariff(subscription.id, subscription.isPremium) }
                }
                showBuyDialog(
                    title,
                    message,
                    actionBlock
                )
            }
        }

        // Focus entering the frame itself is forwarded to the second list.
        binding.browseFrame.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.secondList.requestFocus()
            }
        }

        launchScoped {
            viewModel.getSubscriptionsFlow().collect(::collectSubscriptions)
        }

        launchScoped {
            viewModel.getActivesFlow().collect(::collectActiveSubscriptions)
        }

        launchScoped {
            viewModel.getHistoriesFlow().collect(::collectHistorySubscriptions)
        }

        launchScoped {
            // On success the purchased dialog is shown only if a subscription with a title was
            // selected. Otherwise nothing is shown.
            viewModel.getBuyResultFlow().collect {
                collectResource(it) {
                    selectedSubscription?.title?.let { title ->
                        showTariffPurchasedDialog(title) {

                        }
                    }
                }
            }
        }

        // Runs after all listeners and collectors are in place, so checking this button fires the
        // checked-change listener and its first load.
        binding.radioButton.apply {
            requestFocus()
            isChecked = true
        }
    }

    /**
     * Kept because it is passed by function reference to collect.
     */
    @Keep
    private fun collectActiveSubscriptions(resource: UIResource<List<ActiveSubscriptionDto>>) {
        // The list reaches the adapter only through collectResource's success block.
        collectResource(resource) { subscriptions ->
            activeSubscriptionsAdapter.submitList(subscriptions)
        }
    }

    @Keep
    private fun collectHistorySubscriptions(resource: UIResource<List<HistorySubscriptionDto>>) {
        collectResource(resource) { subscriptions ->
            historyAdapter.submitList(subscriptions)
        }
    }

    @Keep
    private fun collectSubscriptions(resource: UIResource<List<SubscriptionDto>>) {
        collectResource(resource) { subscriptions ->
            subscriptionsAdapter.submitList(subscriptions)
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Only the back icon is handled here. Other ids fall through after the base handling.
        when (view?.id) {
            RId.ivBack -> {
                finish()
            }
        }
    }

    /**
     * The message falls back to a fixed default text when s is null. The dialog's only action is a
     * no-op.
     */
    fun showInsufficientFundsDialog(s: String?) {
        showDialog(
            supportFragmentManager,
            title = "Недостаточно средств",
            iconRes = RDrawable.ic_insufficient_funds,
            message = s ?: "Баланс карты ниже необходимой суммы списания",
            action1 = "Перейти на страницу оплаты" to {}
        )
    }

    /**
     * Holds the last tapped tariff. It is not cleared after a purchase, so a later buy result
     * still shows this title.
     */
    private var selectedSubscription: SubscriptionDto? = null
}
