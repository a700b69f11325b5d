/*
 * Lets the user enter a promo code on an on-screen keyboard, sends it to the subscriptions view
 * model, and reacts to the results that model emits. onCreate inflates the form, wires the back
 * button, keyboard and submit button, then starts collecting the result flow. A success shows a
 * confirmation dialog that closes the screen when dismissed. Any other result is wrapped as a
 * failed condition, and its error message is shown in an OK dialog.
 */
package garratix.tv.ui.activities.promocode

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.databinding.KeyboardFormBinding
import app.dialog2.showMessageDialog
import app.dialog2.showOkDialog
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.common.result.ConditionResult
import app.common.result.Resource
import app.common.result.onConditionFailure
import app.subscriptions.SubscriptionsViewModel
import app.ui3.BaseActivity2

class PromocodeActivity : BaseActivity2() {

    private var _binding: KeyboardFormBinding? = null
    /**
     * Throws if read before onCreate inflates the form or after onDestroy clears it.
     */
    val binding get() = _binding!!
    lateinit var viewModel: SubscriptionsViewModel

    private fun submitInput(v: View) {
        val inputText = binding.inputField.text.toString().trim()
        // Input that is empty or only whitespace trims to empty, so no request is sent.
        if (inputText.isNotEmpty()) {
            viewModel.promocodeConnect(inputText)
        }
    }

    private fun closeScreen(v: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = KeyboardFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.actionButton.requestFocus()

        // Disable keyboard for input field
        binding.inputField.keyListener = null

        binding.topBar.setOnBackClickListener(::closeScreen)
        // Setup custom keyboard
        binding.keyboard.addInput(binding.inputField, 40)

        // Set up submit button
        binding.actionButton.setOnClickListener(::submitInput)

        // Observe promocode connect result
        lifecycleScope.launch {
            // Collection runs in lifecycleScope, so it stops when the activity is destroyed; every
            // emission is handled, not only the first.
            viewModel.getPromocodeResultFlow().collect { result ->
                val conditionResult = if (result is Resource.Success) {
                    "promo result ${result.data}"
                    showMessageDialog("Успешно", "Промокод успешно активирован") {
                        finish()
                    }
                    ConditionResult(result, true)
                } else {
                    ConditionResult(result, false)
                }
                conditionResult.onConditionFailure { error ->
                    showOkDialog("Промокод", error.message.toString()) {}
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding releases the inflated views along with the activity.
        _binding = null
    }
}
