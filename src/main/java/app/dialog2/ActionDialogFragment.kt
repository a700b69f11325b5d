/*
 * Shows a dialog with an icon, a title, a message and up to two labelled buttons. Each button runs
 * its paired callback and then closes the dialog. onCreateView inflates the binding and fills the
 * views. The binding lives until onDestroy. setListeners and onClick read it through `_binding`,
 * so they must run between those two calls.
 */
package app.dialog2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import app.databinding.ButtonPanelBinding
import app.extensions.hide
import app.extensions.show
import app.ui3.BaseDialogFragment2
import res.LayoutIds
import res.ViewIds

private val ButtonPanelBinding.btAction1 get() = firstButton
private val ButtonPanelBinding.btAction2 get() = secondButton

class ActionDialogFragment(
    private val title: String,
    @DrawableRes private val iconRes: Int,
    private val message: String,
    private val action1: Pair<String, () -> Unit>?,
    private val action2: Pair<String, () -> Unit>?,
) : BaseDialogFragment2(LayoutIds.actionDialog) {
    private var binding: ButtonPanelBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroy has cleared `binding`.
     */
    private val _binding get() = binding!!
    /**
     * The action ids run their callback and then dismiss, and dismissId only dismisses. Any other
     * id, or a null view, returns early and leaves the dialog open.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            ViewIds.firstButtonId -> action1?.second?.invoke()
            ViewIds.secondButtonId -> action2?.second?.invoke()
            ViewIds.dismissId -> {}
            else ->return
        }
        dismiss()
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background lets only the inflated layout's own shape show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = ButtonPanelBinding.inflate(inflater)
        _binding.secondImage.setImageResource(iconRes)
        _binding.secondText.text = title
        _binding.firstText.text = message
        // A null action hides its button, so a single-action dialog shows one button.
        if (action1 != null) {
            _binding.btAction1.text = action1.first
            _binding.btAction1.show()
        } else _binding.btAction1.hide()
        if (action2 != null) {
            _binding.btAction2.text = action2.first
            _binding.btAction2.show()
        } else _binding.btAction2.hide()

        return _binding.root
    }
    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
    override fun setListeners() {
        _binding.firstImage.setOnClickListener(this)
        _binding.btAction1.setOnClickListener(this)
        _binding.btAction2.setOnClickListener(this)
        // The first action button starts with focus, even when it is hidden.
        _binding.btAction1.requestFocus()
    }
}
