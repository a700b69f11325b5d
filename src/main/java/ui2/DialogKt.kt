/*
 * Builds a RequestDialogFragment from the given texts and callbacks and shows it under tag
 * REQUEST_DF; only onApprove must be supplied.
 */
package ui2

import androidx.fragment.app.FragmentActivity

fun FragmentActivity.showRequestDialog(
    title: String? = null,
    description: String? = null,
    subtitle: String? = null,
    onDismiss: () -> Unit = {},
    onCancel: () -> Unit = {},
    onApprove: () -> Unit
) {
    RequestDialogFragment(title, description, subtitle, onDismiss, onCancel, onApprove)
        .show(supportFragmentManager, "REQUEST_DF")
}
