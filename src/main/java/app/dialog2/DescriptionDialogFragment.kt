/*
 * Holds text and writes it into the description view; requireView throws unless called after the
 * view exists.
 */
package app.dialog2

import androidx.appcompat.widget.AppCompatTextView
import app.ui3.BaseDialogFragment2
import res.LayoutIds
import res.ViewIds

class DescriptionDialogFragment(private val descriptionText: String) : BaseDialogFragment2(LayoutIds.descriptionDialog) {
    override fun setListeners() {
        val textView = requireView().findViewById<AppCompatTextView>(ViewIds.descriptionTextId)
        textView.text = descriptionText
    }
}
