/*
 * A dialog showing the about-services layout: focus starts on the privacy policy button, which
 * opens a fixed page in a web view, and the toolbar back control dismisses it. Fragments open it
 * through showRaldaVel.
 */
package raldavel

import androidx.fragment.app.Fragment
import app.databinding.RaldaVelBinding
import app.ui3.BaseDialogFragment2
import app.util.openInWebView
import uz.turontelecom.garratix.R.layout as LayoutIds
import viewbinding.util.viewBinding

class RaldaVelDialog : BaseDialogFragment2(LayoutIds.screen_about_services) {

	private val binding: RaldaVelBinding
		by viewBinding(RaldaVelBinding::bind)


	override fun setupViews() {
		binding.privacyPolicyButton.requestFocus()
		binding.toolbar.setOnBackClickListener { dismiss() }
		binding.privacyPolicyButton.setOnClickListener {
			requireActivity().openInWebView("https://streaming.example/privacy-policy")
		}
	}

	companion object Launcher {
		fun Fragment.showRaldaVel() {
			val dialog = RaldaVelDialog()
			// Shown with the calling fragment's child fragment manager, so the dialog belongs to
			// that fragment rather than to the activity.
			dialog.show(childFragmentManager, "ABOUT_SERVICE_DF")
		}
	}
}
