/*
 * Abstract share dialog base, typed by content and result, created from an activity or fragment
 * wrapper.
 */
package app.sharing

import android.app.Activity

abstract class ShareDialog<CONTENT, RESULT> {

    protected constructor(activity: Activity, requestCode: Int) {
    }

    protected constructor(fragmentWrapper: FragmentWrapper, requestCode: Int) {
        // Rejects a detached fragment early.
        fragmentWrapper.activity
            ?: throw IllegalArgumentException(
                "Cannot use a fragment that is not attached to an activity"
            )

    }

    companion object ShareDialogHelper
}
