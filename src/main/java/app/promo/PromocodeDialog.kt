/*
 * Full-screen input dialog that hands an entered code to the onActivate callback. A text watcher
 * restyles the activate button and makes it clickable only while the trimmed input is non-empty.
 * onActivateClick repeats that check before it invokes the callback and dismisses the dialog. A
 * click on the root layout dismisses the dialog without calling back.
 */
package app.promo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputEditText
import uz.turontelecom.garratix.R.id as ViewIds
import uz.turontelecom.garratix.R

class PromocodeDialog(
    private val onActivate: (String) -> Unit
) : DialogFragment() {

    /**
     * No-argument form with an empty callback, usable when the framework creates the fragment
     * itself; activating then only dismisses the dialog.
     */
    constructor() : this({})

    override fun getTheme(): Int {
        return R.style.FullscreenTheme
    }

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = layoutInflater.inflate(R.layout.dialog_fragment_promocode, container, false)
        // Tapping the root layout acts as cancel and never invokes onActivate.
        view.findViewById<ConstraintLayout>(ViewIds.rootLayout).setOnClickListener { onCancelClick(it) }
        view.findViewById<TextInputEditText>(ViewIds.promocodeInput).requestFocus()
        val editText = view.findViewById<TextInputEditText>(ViewIds.promocodeInput)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

            }

            // Runs after every edit, including deletions, so the button state follows the current
            // text.
            override fun afterTextChanged(editable: Editable?) {
                val activateButtonId = ViewIds.activateButton
                // Trimming makes whitespace count as empty: "  " leaves the button grey and not
                // clickable, while " a" makes it yellow and clickable.
                if (editable != null && editable.trim().isNotEmpty()) {
                    requireView().findViewById<AppCompatButton>(activateButtonId)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.black))

                    requireView().findViewById<AppCompatButton>(activateButtonId).backgroundTintList =
                        ContextCompat.getColorStateList(requireContext(), R.color.yellow)
                    requireView().findViewById<AppCompatButton>(activateButtonId).isClickable = true
                } else {
                    requireView().findViewById<AppCompatButton>(activateButtonId)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.white10))

                    requireView().findViewById<AppCompatButton>(activateButtonId).backgroundTintList =
                        ContextCompat.getColorStateList(requireContext(), R.color.black_181818)
                    requireView().findViewById<AppCompatButton>(activateButtonId).isClickable = false
                }
            }
        })
        // setOnClickListener marks the button clickable, so before any typing it can be clicked
        // even though the input is empty; the check in onActivateClick covers that case.
        view.findViewById<AppCompatButton>(ViewIds.activateButton).setOnClickListener { onActivateClick(it) }
        return view
    }

    private fun onActivateClick(view: View) {
        // The check trims the text, but the callback receives it untrimmed, so " ab " is passed
        // with its spaces.
        if (requireView().findViewById<TextInputEditText>(ViewIds.promocodeInput).text.toString().trim().isNotEmpty()) {
            onActivate.invoke(requireView().findViewById<TextInputEditText>(ViewIds.promocodeInput).text.toString())
            dialog?.dismiss()
        }
    }

    private fun onCancelClick(view: View) {
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
