/*
 * Shows a dialog that the user cannot cancel, with a message and up to two buttons. Each button
 * appears only when its action pair is given: the pair's first value is the label and the second
 * runs after the dialog is dismissed. showMessage builds the dialog and shows it on the calling
 * fragment's childFragmentManager under a fixed tag.
 */
package app.addcard

import android.view.View
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import app.ui3.BaseDialogFragment2
import kotlinx.android.synthetic.main.df_message.*
import uz.turontelecom.garratix.R

internal class MessageDialog(
    private val message : String,
    private val secondaryAction : Pair<String, () -> Unit>?,
    private val primaryAction : Pair<String, () -> Unit>?
) : BaseDialogFragment2(R.layout.df_message) {

    override fun onCreate() {
        setStyle(STYLE_NO_INPUT, R.style.DialogTheme)
        isCancelable = false
        tvMessage.text = message
        // A missing action hides its button completely, so it takes up no space in the layout.
        btnPrimary.isGone = primaryAction == null
        btnPrimary.text = primaryAction?.first
        btnPrimary.setOnClickListener(::onPrimaryClick)
        btnSecondary.isGone = secondaryAction == null
        btnSecondary.text = secondaryAction?.first
        btnSecondary.setOnClickListener(::onSecondaryClick)
    }

    private fun onPrimaryClick(view: View) {
        // The dialog is dismissed before the action runs, so an action that navigates away runs
        // after the dialog has closed.
        dismiss()
        primaryAction?.second?.invoke()
    }

    private fun onSecondaryClick(view: View) {
        dismiss()
        secondaryAction?.second?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

fun Fragment.showMessage(
    message : String,
    secondaryAction : Pair<String, () -> Unit>? = null,
    primaryAction : Pair<String, () -> Unit>? = null
) {
    // With one positional Pair, that Pair becomes secondaryAction; this is how ConfirmCardScreen's
    // single OK button ends up as the secondary button.
    MessageDialog(message, secondaryAction, primaryAction).show(childFragmentManager, "MESSAGE_DF")
}
