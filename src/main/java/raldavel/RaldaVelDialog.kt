package raldavel

import androidx.fragment.app.Fragment
import app.databinding.RaldaVelBinding
import app.ui3.BaseDialogFragment2
import util.openInWebView
import layouts.LayoutIds
import viewbinding.viewBinding

class RaldaVelDialog : BaseDialogFragment2(LayoutIds.screen_about_services) {

	private val binding: RaldaVelBinding
		by viewBinding(RaldaVelBinding::bind)


	override fun setupViews() {
		// Gives the privacy policy button focus first.
		binding.privacyPolicyButton.requestFocus()
		binding.toolbar.setOnBackClickListener { dismiss() }
		binding.privacyPolicyButton.setOnClickListener {
			requireActivity().openInWebView("https://streaming.example/privacy-policy")
		}
	}

	companion object Launcher {
		fun Fragment.showRaldaVel() {
			val dialog = RaldaVelDialog()
			// The child manager ties the dialog to the calling fragment. The tag identifies it.
			dialog.show(childFragmentManager, "ABOUT_SERVICE_DF")
		}
	}
}
