/*
 * Confirmation dialog with optional title, message and confirm-button texts and three callbacks.
 * setupViews fills in each non-null text and registers this fragment as the click listener for
 * both buttons. onClick runs the callback that matches the view id and then dismisses. A back
 * press runs the onBackPressed callback.
 */
package ui2

import android.view.View
import app.ui3.BaseDialogFragment2
import garratix.tv.R
import garratix.tv.databinding.DialogRequestBinding
import viewbinding.util.viewBinding

class RequestDialogFragment(
    private val title: String?,
    private val description: String?,
    private val subtitle: String?,
    private val onBackPressed: () -> Unit,
    private val onCancel: () -> Unit,
    private val onApprove: () -> Unit,
) : BaseDialogFragment2(R.layout.dialog_request), View.OnClickListener {

    private val binding by viewBinding(DialogRequestBinding::bind)

    override fun setupViews() {
        isCancelable = true

        title?.let {
            binding.titleText.text = it
        }
        description?.let {
            // description is the question under the title and subtitle labels the confirm button;
            // a null keeps the layout's text.
            binding.messageText.text = description
        }
        subtitle?.let {
            binding.confirmButton.text = it
        }

        // Both buttons share this onClick, which tells them apart by view id.
        binding.confirmButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cancelButton -> onCancel()
            R.id.confirmButton -> onApprove()
        }
        // dismiss runs after either callback, and also for a view id that matches neither button.
        dismiss()
    }

    override fun onBackPressed(): Boolean {
        // When shown through showRequestDialog, this callback is that function's onDismiss
        // argument.
        onBackPressed.invoke()
        return false
    }

}
