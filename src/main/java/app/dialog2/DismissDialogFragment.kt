/*
 * Shows an inflated controls layout in a dialog with a transparent background. Clicks on the image
 * or the control button go to onClick. That handler dismisses only for imageViewId or dismissId
 * and ignores every other id. The binding is created in onCreateView, read by setListeners, and
 * cleared in onDestroy.
 */
package app.dialog2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.PlayerControlsBinding
import app.ui3.BaseDialogFragment2
import res.LayoutIds
import res.ViewIds

private val PlayerControlsBinding.imageView get() = firstImage
private val PlayerControlsBinding.button get() = controlButton

class DismissDialogFragment() : BaseDialogFragment2(LayoutIds.dismissDialog) {
    private var binding: PlayerControlsBinding? = null
    private val _binding get() = binding!!
    /**
     * Expression body; every branch yields Unit, so a null view or another id does nothing.
     */
    override fun onClick(view: View?) = when (view?.id) {
        null -> Unit
        ViewIds.imageViewId, ViewIds.dismissId -> dismiss()
        else -> Unit
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = PlayerControlsBinding.inflate(inflater)
        return _binding.root
    }
    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun setListeners() {
        _binding.imageView.setOnClickListener(this)
        _binding.button.setOnClickListener(this)
    }
}
