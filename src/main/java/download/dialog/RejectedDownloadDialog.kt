/*
 * Shows a dialog inflated from dialog_rejected_download whose dismissButton closes it. The
 * AlertDialog is built once, in the constructor, so show can be called again on the same instance.
 */
package download.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import uz.turontelecom.garratix.R.id as ViewIds
import uz.turontelecom.garratix.R

class RejectedDownloadDialog constructor(context: Context) {

    private val dialog: AlertDialog = AlertDialog.Builder(context).create()

    init {
        // The layout is inflated without a parent; the dialog attaches it through setView.
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_rejected_download, null, false)
        inflate.findViewById<TextView>(ViewIds.dismissButton).setOnClickListener { dismissDialog(it) }
        dialog.setView(inflate)
    }

    private fun dismissDialog(view: View) {
        dialog.dismiss()
    }

    fun show() {
        dialog.show()
    }
}
