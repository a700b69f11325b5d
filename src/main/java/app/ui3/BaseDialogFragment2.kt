package app.ui3

import androidx.annotation.LayoutRes

/**
 * BaseDialogFragment with the no-argument hooks that the dialogs override: onCreate(), setupViews(),
 * onViewCreated() and setListeners(), in that order once the view exists (in place of initViews,
 * which a dialog may still override; MessageDialog fills its views in onCreate()). onBackPressed()
 * returning true keeps the dialog open on back.
 */
abstract class BaseDialogFragment2(@LayoutRes layoutRes: Int) : BaseDialogFragment(layoutRes) {

    open fun onCreate() { }

    open fun setupViews() { }

    open fun onViewCreated() { }

    open fun setListeners() { }

    open fun onBackPressed(): Boolean = false

    override fun isBackBlocked(): Boolean = onBackPressed()

    override fun initViews() {
        onCreate()
        setupViews()
        onViewCreated()
        setListeners()
    }
}
