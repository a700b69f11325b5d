/*
 * A card-entry screen that reads a masked card number and expiry date, validates them, and sends a
 * card-creation request through the view model, showing the missing tariff amount when one was
 * passed in. The view model's response flow drives the screen: loading shows the progress bar,
 * success opens a confirmation screen in "to_add" or "to_pay" mode, and failures show a message.
 * The caller's result callback is reached in one of two ways. It fires through the back handler
 * handed to the confirmation screen, or with false from onDestroyView if no handler was ever
 * taken.
 */
package app.addcard

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.common.result.ConditionResult
import app.common.result.Resource
import app.common.result.onConditionFailure
import strings.MaskHelper.unmask
import app.payment.card.CardsViewModel
import app.ui2.groupDigits
import garratix.tv.data.tv.models.CreateCardRequest
import garratix.tv.data.tv.models.TariffArgs
import fragment.BaseScreenFragment
import kotlinx.android.synthetic.main.screen_add_cards.*
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import uz.turontelecom.garratix.R

class AddCardFragment : BaseScreenFragment(R.layout.screen_add_cards) {

    /**
     * Read from the same bundle key that newInstance writes; null puts the screen in add-only
     * mode, with no price and "to_add" confirmation.
     */
    private val amount: TariffArgs? by lazy { arguments?.getParcelable<TariffArgs>("TARIFF_ARGs") }

    /**
     * Must be assigned before initViews runs, since that method collects its response flow right
     * away.
     */
    lateinit var viewModel: CardsViewModel

    private var resultCallback: ((Boolean) -> Unit)? = null
    /**
     * Forwards the result to the caller first and then leaves the screen, so the caller sees the
     * outcome before this fragment is popped.
     */
    private val backHandler: (Boolean) -> Unit = { result ->
        resultCallback?.invoke(result)
        requireActivity().onBackPressed()
    }
    /**
     * Counts how many times the handler has been handed out; only zero matters, and it is checked
     * in onDestroyView.
     */
    private var callbackCount: Int = 0
    private fun takeBackHandler(): ((Boolean) -> Unit){
        callbackCount++
        return backHandler
    }

    companion object Factory {
        fun newInstance(amount: TariffArgs?, callback: ((Boolean) -> Unit)?): AddCardFragment {
            val fragment = AddCardFragment()
            fragment.arguments = bundleOf("TARIFF_ARGs" to amount)
            fragment.setResultCallback(callback)
            return fragment
        }
    }

    fun setResultCallback(callback: ((Boolean) -> Unit)?) {
        resultCallback = callback
    }

    override fun stopWork() {}

    override fun pauseWork() {}

    override fun resumeWork() {}

    private fun getCardNumber() = unmask(
        etCardNumber.text.toString()
    )

    private fun getExpDate() = unmask(
        etCardExpDate.text.toString()
    )

    /**
     * Both fields are checked before returning, so both errors can show at once; lengths are of
     * unmasked text, e.g. 16 card digits and 4 expiry digits pass.
     */
    private fun validateInputs(): Boolean {
        val isValid = getExpDate().length >= 4
        if (!isValid) {
            tilCardExpDate.setError(getString(R.string.label_error_card_exp_date))
        }
        if (getCardNumber().length < 16) {
            tilCardNumber.setError(getString(R.string.label_error_card_number))
            return false
        }
        return isValid
    }

    private fun onPayClicked(view: View) {
        if (validateInputs()) {
            val expDate = getExpDate()
            // The expiry is entered as MMYY and sent as YYMM
            val monthYear = StringBuilder(expDate.substring(2,4)).append(expDate.substring(0,2)).toString()
            // For example, "0327" becomes "2703" and then 2703; unparsable text returns with no
            // request and no error shown.
            val expMs = monthYear.toIntOrNull() ?: return
            // Up to 18 digits always fit in a Long, so 16-digit numbers parse; any non-digit
            // returns silently.
            val cardNumber = getCardNumber().toLongOrNull() ?: return
            viewModel.createCardRequest(CreateCardRequest(
                cardNumber,
                expMs
            ))
        }
    }

    private fun onBackClicked(view: View) {
        requireActivity().onBackPressed()
    }

    /**
     * Editing a field clears only its own error, so an error shown by validateInputs disappears
     * once the user starts correcting it.
     */
    private fun setupTextWatchers() {
        etCardNumber
            .addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    tilCardNumber.setErrorEnabled(false)
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        etCardExpDate
            .addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    tilCardExpDate.setErrorEnabled(false)
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
    }

    override fun initViews(view: View) {

        setupTextWatchers()

        // The check is on price, but the shown value is notEnoughPrice with digits grouped;
        // without tariff args the texts switch to add-only wording.
        if (amount != null && amount?.price != null) {
            tvPrice.text =
                getString(R.string.label_price_with_sum, amount?.notEnoughPrice?.toString()?.groupDigits())
            tvPriceTitle?.visibility = View.VISIBLE
            tvPrice?.visibility = View.VISIBLE
        }else {
            tvDescription.text = getString(R.string.label_description_add_card_and_payment_to_add)
            btnPay.text = getString(R.string.label_add)
            tvPriceTitle?.visibility = View.GONE
            tvPrice?.visibility = View.GONE
        }

        btnPay
            .setOnClickListener { onPayClicked(it) }
        ivBack
            .setOnClickListener { onBackClicked(it) }

        lifecycleScope.launch {
            viewModel.getCreateResponseFlow().collectLatest { resource ->
                progressBar.isVisible = resource is Resource.Loading
                // Success hands the shared back handler to the confirmation screen and counts it;
                // every other resource is marked false for onConditionFailure, which shows the
                // error with an OK-style button.
                val result = if (resource is Resource.Success) {
                    val data = resource.data
                    addFragment(ConfirmCardScreen.create2(data.phone, takeBackHandler(), if(amount == null) "to_add" else "to_pay"), true)
                    ConditionResult(resource, true)
                } else {
                    ConditionResult(resource, false)
                }
                result.onConditionFailure { error ->
                    showMessage(error.message ?: error.localizedMessage ?: "", getString(R.string.label_good) to {})
                }
            }
        }
    }

    override fun onDestroyView() {
        // Report a cancelled result if the confirmation screen never took the handler
        if (callbackCount == 0) {
            resultCallback?.invoke(false)
        }
        super.onDestroyView()
    }

}
