/*
 * Inflates the reset-password layout through the base screen class. Every hook it overrides is
 * either empty or only calls the base class, so the screen adds no behavior of its own.
 */
package ui.auth

import android.view.View
import fragment.BaseScreenFragment
import uz.turontelecom.garratix.R

/**
 * A simple [Fragment] subclass.
 */
class ResetPasswordFragment : BaseScreenFragment(R.layout.screen_reset_password) {

    override fun releaseViews() {
    }

    override fun initViews(view: View) {

    }

    override fun resumeWork() {

    }

    override fun pauseWork() {
    }

    override fun stopWork() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
