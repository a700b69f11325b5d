/*
 * Full-screen dialog that inflates dialog_promo_success. Its close button finishes the hosting
 * activity instead of only dismissing the dialog.
 */
package app.promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import uz.turontelecom.garratix.R.id as ViewIds
import uz.turontelecom.garratix.R

public class PromoSuccessDialog : DialogFragment() {

    override fun getTheme(): Int {
        return R.style.FullscreenTheme
    }

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = layoutInflater.inflate(R.layout.dialog_promo_success, container)
        view.findViewById<AppCompatButton>(ViewIds.closeButton).setOnClickListener { onCloseClick(it) }
        return view
    }

    /**
     * requireActivity throws if the fragment is no longer attached, so this needs the click to
     * arrive while the dialog is shown.
     */
    private fun onCloseClick(view: View) {
        requireActivity().finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
