/*
 * Shows the stored payment card and lets the user either pay for a tariff with it or remove it,
 * driven by three view-model flows: card loading, card payment and card removal. The card is first
 * drawn from the injected session cache, then redrawn on each cards-flow emission; when no card is
 * found, AddCardFragment is pushed, and its callback either reloads cards and buys the tariff or
 * leaves the screen. Whether pay or remove is offered depends only on whether the tariff arguments
 * carry a tariffId.
 */
package app.addcard

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.common.result.ConditionResult
import app.common.result.Resource
import app.common.result.onConditionFailure
import app.data.prefs.Session
import app.extensions.hide
import app.extensions.show
import app.payment.card.CardsViewModel
import garratix.tv.data.tv.models.TariffArgs
import fragment.BaseScreenFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.screen_cards.*
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import uz.turontelecom.garratix.R

class CardsScreen : BaseScreenFragment(R.layout.screen_cards) {


    /**
     * Read lazily from the bundle key that newInstance writes; null when the screen was built
     * without arguments, which hides payment and leaves only removal.
     */
    private val tariffArgs by lazy { arguments?.getParcelable<TariffArgs>("TARIFF_ARGs") }
    @Inject lateinit var viewModel: CardsViewModel



    /**
     * Set through setResultCallback and invoked only by onCloseCallback after a successful
     * payment; if null, the result is dropped.
     */
    private var onResult:((Boolean)->Unit)? = null


    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()
    }

    /**
     * Confirming removes the view model's current card by id; with no card set, nothing is sent,
     * and the outcome comes back through the removal flow.
     */
    private fun onDeleteClick(view:View) {
        showMessage("Удалить карту?",
            "Да" to {
                viewModel.card?.let {
                    viewModel.removeCard(it.id)
                }
            },
            getString(R.string.label_cancel) to {}
        )
    }

    private fun onPayClick(view:View) {
        tariffArgs?.let{
            // A null tariffId returns without buying.
            viewModel.buyTariffWithCard(it.tariffId?:return, it.premium)
        }
    }

    /**
     * Reports the result to the caller before leaving the screen.
     */
    private val onCloseCallback:(Boolean)->Unit = {
        onResult?.invoke(it)
        requireActivity().onBackPressed()
    }

    private  fun showPaymentDialog() {
        // The callback's true branch reloads cards and starts the purchase, with premium
        // defaulting to false when arguments are absent; false simply leaves this screen.
        addFragment(AddCardFragment.newInstance(tariffArgs, { hasCard ->
            when (hasCard) {
                true -> {
                    viewModel.getCards()
                    viewModel.buyTariffWithCard(tariffArgs?.tariffId, tariffArgs?.premium?:false)
                }
                false -> {
                    requireActivity().onBackPressed()
                }
            }
        }), addToBackStack = true)
    }


    /**
     * Draws from the session cache, not from the view model, and copies the cached card into the
     * view model so delete and pay act on it.
     */
    private fun updateCardView() {
        with(appCacheData.card) {
            if (this == null){
                cardLayout.hide()
                btRemove.hide()
                showPaymentDialog()
            } else {

                viewModel.card = this
                cardLayout.show()
                // No tariffId means management mode, so only removal is shown; otherwise only
                // payment is.
                when (tariffArgs?.tariffId) {
                    null -> {
                        btRemove.show()
                        btPay.hide()
                    }
                    else -> {
                        btPay.show()
                        btRemove.hide()
                    }
                }

                // Expiry is stored year first, e.g. "2712" gives month "12", year "27", shown as
                // "12/27"; needs at least four characters or substring throws.
                val month = cardExp.substring(2, 4)
                val year = cardExp.substring(0, 2)
                val expStr = "$month/$year"
                // Groups a 16-digit number in fours, e.g. "8600123412341234" becomes "8600 1234
                // 1234 1234"; fewer than 16 characters makes substring throw.
                val p1 = cardNumber.substring(0, 4)
                val p2 = cardNumber.substring(4, 8)
                val p3 = cardNumber.substring(8, 12)
                val p4 = cardNumber.substring(12, 16)
                val numberStr = "$p1 $p2 $p3 $p4"
                cardowner.text = ownerName
                carddata.text =  "$numberStr  $expStr"

            }
        }

    }

    fun setResultCallback(callback:(Boolean)->Unit){
        onResult = callback
    }

    override fun initViews(view: View) {

        // Initial draw from the cache before any flow emits; an empty cache opens the add-card
        // fragment at once.
        updateCardView()

        // Each emission first redraws from the cache, then a Success overrides the view with its
        // card, or with null data hides the card and opens the add-card fragment; every other
        // emission is wrapped with false and handed to onConditionFailure.
        lifecycleScope.launch {
            viewModel.getCardsFlow()
                .collectLatest { it ->
                    updateCardView()
                    progressBar.visibility = if (it is Resource.Loading) View.VISIBLE else View.GONE
                    val condition = if (it is Resource.Success) {
                        it.data?.let{ card ->
                            viewModel.card = card
                            cardLayout.show()
                            when (tariffArgs?.tariffId) {
                                null -> {
                                    btRemove.show()
                                    btPay.hide()
                                }
                                else -> {
                                    btPay.show()
                                    btRemove.hide()
                                }
                            }
                            cardowner.text = card.ownerName
                            // Number and expiry appear as received, unformatted, replacing the
                            // grouped text updateCardView just wrote.
                            carddata.text =  "${card.cardNumber} ${card.cardExp}"
                        } ?: run {
                            cardLayout.hide()
                            btRemove.hide()
                            showPaymentDialog()
                        }
                        ConditionResult(it, true)
                    } else {
                        ConditionResult(it, false)
                    }
                    condition.onConditionFailure {
                        cardLayout.hide()
                        btRemove.hide()
                        showPaymentDialog()
                    }
                }
        }

        // A successful payment shows a message whose button closes the screen with true; on
        // failure the message text falls back to localizedMessage.
        lifecycleScope.launch {
            viewModel.getCreateCardFlow()
                .collectLatest { it ->
                    progressBar.visibility = if (it is Resource.Loading) View.VISIBLE else View.GONE
                    val condition = if (it is Resource.Success) {
                        val goodLabel = getString(R.string.label_good)
                        showMessage("Оплата успешно произведена!", goodLabel to {
                            onCloseCallback(true)
                        })
                        ConditionResult(it, true)
                    } else {
                        ConditionResult(it, false)
                    }
                    condition.onConditionFailure {
                        val message = it.message ?: it.localizedMessage
                        val goodLabel = getString(R.string.label_good)
                        showMessage(message, goodLabel to { })
                    }
                }
        }

        lifecycleScope.launch {
            viewModel.getRemoveFlow().collectLatest { it ->
                progressBar.visibility = if (it is Resource.Loading) View.VISIBLE else View.GONE
                val condition = if (it is Resource.Success) {
                    // Clearing the cache makes later updateCardView calls treat the user as having
                    // no card, which opens the add-card fragment.
                    viewModel.getCards()
                    appCacheData.card = null
                    ConditionResult(it, true)
                } else {
                    ConditionResult(it, false)
                }
                condition.onConditionFailure {
                    val message = it.message ?: it.localizedMessage
                    val goodLabel = getString(R.string.label_good)
                    showMessage(message, goodLabel to { })
                }
            }
        }

        buttonBack.setOnClickListener(::onBackClick)
        btRemove.setOnClickListener(::onDeleteClick)
        btPay.setOnClickListener(::onPayClick)
    }

    override fun releaseViews() {
    }

    override fun pauseWork() {
    }

    override fun resumeWork() {
    }

    override fun stopWork() {
    }

    /**
     * Shared session cache: read by updateCardView and cleared after a successful removal.
     */
    @Inject   lateinit var appCacheData: Session

    companion object {
        /**
         * Arguments go into the bundle, but the callback lives only in a field, so a fragment
         * recreated by the system has no result callback.
         */
        fun newInstance(args:TariffArgs?, callback: (Boolean) -> Unit): CardsScreen {
           return CardsScreen().apply {
               arguments = bundleOf("TARIFF_ARGs" to args)
               setResultCallback(callback)
           }

        }
    }
}
