/*
 * Shows a list of subscription offers, lets the user buy one or apply a promo code, and sends the
 * user to a payment screen when their balance is too low. Button clicks and refreshes call view
 * model methods. Three flows, collected from initViews, carry the results back: the list, the
 * purchase outcome and the promo outcome. viewModel must be assigned before initViews runs. A
 * subscription picked for top-up is kept in selectedSubscription until the payment screen returns,
 * and is bought only if the new balance covers its price.
 */
package app.promo

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.result.ConditionResult
import app.common.result.Resource
import app.common.result.onConditionFailure
import app.decoration.GridSpacingDecoration
import app.purchase2.PurchaseAdapter
import app.subscriptions.SubscriptionsViewModel
import app.ui.widgets.CustomDialog
import garratix.tv.data.tv.models.SubscriptionDto
import garratix.tv.data.tv.models.TariffArgs
import fragment.BaseScreenFragment
import kotlinx.android.synthetic.main.fragment_purchase_with_promo.*
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.ui.main.fragments.profile.PaymentActivity

/**
 * tariffId is passed unchanged to every list request, so null asks the view model for its default
 * list.
 */
class PurchaseFragment(private val tariffId: Int? = null) : BaseScreenFragment(
    R.layout.fragment_purchase_with_promo
), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used as soon as initViews starts, so it must be assigned before then or Kotlin throws on
     * first access.
     */
    lateinit var viewModel: SubscriptionsViewModel
    /**
     * Set only when the price exceeds the balance, and read back in onPurchaseResult after the
     * payment screen closes.
     */
    private var selectedSubscription: SubscriptionDto? = null
    private val adapter by lazy { PurchaseAdapter() }

    /**
     * Registered as a property initializer, so registration happens while the fragment is created,
     * before it is started, as the Activity Result API requires.
     */
    private val purchaseLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onPurchaseResult(result) }

    override fun initViews(v: View) {
        viewModel.getSubscriptionsList(tariffId)
        adapter.setItemClickListener(::onBuyClick)

        recyclerView.apply {
            this.adapter = this@PurchaseFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
            val spacing = requireActivity().resources.getDimensionPixelSize(R.dimen.universal_item_spacing)
            addItemDecoration(GridSpacingDecoration(spacing, 1))
        }

        promocode_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Trimming keeps a field holding only spaces in the disabled, greyed state.
                if (s != null && s.trim().isNotEmpty()) {
                    use.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    use.setBackgroundTintList(ContextCompat.getColorStateList(requireContext(), R.color.yellow))
                    use.setClickable(true)
                } else {
                    use.setTextColor(ContextCompat.getColor(requireContext(), R.color.white10))
                    use.setBackgroundTintList(ContextCompat.getColorStateList(requireContext(), R.color.black_181818))
                    use.setClickable(false)
                }
            }
        })

        promocode_et.setOnClickListener(::onPromoClick)
        use.setOnClickListener(::onApplyPromo)
        swipeLayout.setOnRefreshListener(this)

        // The collectors run in the view lifecycle scope, so they are cancelled when the view is
        // destroyed, and are launched once the view reaches STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.withStarted {
                launch {
                    viewModel.getSubscriptionsFlow().collectLatest {
                        // Any state other than Loading also stops the pull-to-refresh spinner
                        // through hideLoading.
                        if (it is Resource.Loading) showLoading() else hideLoading()

                        if (it is Resource.Success) {
                            adapter.submitList(it.data)
                            ConditionResult(it, true)
                        } else {
                            ConditionResult(it, false)
                        }
                    }
                }
                launch {
                    viewModel.getBuyResultFlow().collectLatest {
                        val condition = if (it is Resource.Success) {
                            // A successful purchase message is shown through showResultDialog, which also
                            // reloads the subscription list.
                            showResultDialog(it.data.message)
                            ConditionResult(it, true)
                        } else {
                            ConditionResult(it, false)
                        }
                        // Any non-success resource shows its message in the same dialog, which
                        // also reloads the list; a null message gives an empty title.
                        condition.onConditionFailure {
                            showResultDialog(it.message ?: "")
                        }
                    }
                }
                launch {
                    viewModel.getPromocodeResultFlow().collectLatest {
                        // Clearing the field on the next line fires the text watcher, which sets
                        // the button back to its disabled look.
                        use.setClickable(true)
                        promocode_et.setText("")
                        val condition = if (it is Resource.Success) {
                            PromoSuccessDialog().show(parentFragmentManager, "promo_success")
                            ConditionResult(it, true)
                        } else {
                            ConditionResult(it, false)
                        }
                        condition.onConditionFailure {
                            val dialog = CustomDialog(requireContext())
                            dialog.setTitleText(it.message.toString())
                            dialog.setSaveButton(
                                getString(R.string.close),
                                { dialog.cancel() })
                            dialog.display()
                        }
                    }
                }
            }
        }
    }

    private fun onPromoClick(view: View) {
        // Setting the chosen code into the field also fires the text watcher, and the code is sent
        // to the view model right away without tapping the apply button.
        val dialog = PromocodeDialog { promo ->
            promocode_et.setText(promo)
            viewModel.promocodeConnect(promo)
        }
        dialog.show(parentFragmentManager, "promo")
    }

    private fun onApplyPromo(view: View) {
        viewModel.promocodeConnect(promocode_et.text.toString())
    }

    private fun onBuyClick(item: SubscriptionDto) {
        // A missing or non-numeric price counts as 0, so the item is always bought directly.
        // Example: price "15000" and balance 10000 opens the payment screen with a shortfall of
        // 5000.
        val price = item.price?.toLongOrNull() ?: 0L
        val myMoney = preferencesUtil.userBalance
        if (price > myMoney) {
            selectedSubscription = item
            val needAutopayment = price - myMoney
            PaymentActivity.start(
                fragment = this,
                launcher = purchaseLauncher,
                args = TariffArgs(
                    days = item.days,
                    price = item.price?.toLong(),
                    notEnoughPrice = needAutopayment,
                    title = item.title,
                    premium = item.isPremium,
                    tariffId = item.id,
                )
            )
        } else {
            viewModel.buyTariff(item.id, item.isPremium)
        }
    }

    private fun onPurchaseResult(result: ActivityResult) {
        // Only result code 911 leads to a purchase; every other result is ignored.
        if (result.resultCode == 911) {
            if (selectedSubscription == null) return
            val sub = selectedSubscription!!
            val price = sub.price?.toLongOrNull() ?: 0L
            // This runs in the fragment's scope rather than the view's, so the check can finish
            // even if the view is gone.
            lifecycleScope.launch {
                // Falls back to the stored balance when the user request does not succeed or its
                // balance cannot be parsed.
                val myMoney = (viewModel.getUser() as? Resource.Success)?.data?.balance?.toLongOrNull() ?: preferencesUtil.userBalance
                // The balance is read again from the server after the payment screen returns; if it
                // still does not cover the price, nothing is bought.
                if (price <= myMoney) {
                    viewModel.buyTariff(sub.id, sub.isPremium)
                }
            }
        }
    }

    fun showResultDialog(message: String) {
        // Reloading here sends a fresh Loading state to the list collector, which hides the main
        // layer until the new list arrives.
        viewModel.getSubscriptionsList(tariffId)
        val detailDialog = CustomDialog(requireContext())
        detailDialog.setTitleText(message)
        detailDialog.setSaveButton(
            getString(R.string.close),
            { detailDialog.cancel() })
        detailDialog.display()
    }

    fun showLoading() {
        // Safe calls because the views are looked up on demand and may be null once the view is
        // gone.
        progress?.visibility = View.VISIBLE
        mainLayer?.visibility = View.GONE
    }

    fun hideLoading() {
        progress?.visibility = View.GONE
        swipeLayout?.isRefreshing = false
        mainLayer?.visibility = View.VISIBLE
    }

    override fun stopWork() {}
    override fun resumeWork() {}
    override fun pauseWork() {}

    /**
     * The spinner shown by the swipe layout is cleared in hideLoading when the reload finishes.
     */
    override fun onRefresh() {
        viewModel.getSubscriptionsList(tariffId)
    }

}
