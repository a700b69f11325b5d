package app.ui3

import android.os.Bundle
import androidx.annotation.LayoutRes

/**
 * BaseDialogFragment with the no-argument hooks that the TV dialogs override: onCreate() after
 * onCreate, then setupViews(), onViewCreated() and setListeners() once the view exists (in place
 * of initViews, which a dialog may still override). onBackPressed() returning true keeps the dialog
 * open on back.
 */
abstract class BaseDialogFragment2(@LayoutRes layoutRes: Int) : BaseDialogFragment(layoutRes) {

    open fun onCreate() { }

    open fun setupViews() { }

    open fun onViewCreated() { }

    open fun setListeners() { }

    open fun onBackPressed(): Boolean = false

    override fun isBackBlocked(): Boolean = onBackPressed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreate()
    }

    override fun initViews() {
        setupViews()
        onViewCreated()
        setListeners()
    }
}
