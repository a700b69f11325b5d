/*
 * Collects a payment amount in a dialog whose heading is set from title. The pay button passes the
 * amount as a Long to the listener, and the cancel button closes the dialog without a callback.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import uz.turontelecom.garratix.R.id as ViewIds
import uz.turontelecom.garratix.R

class PaymentInsertDialog(context: Context, private val title: String, private val onPayClickerListener: OnPayClickListener) :
    AlertDialog(context) {
    init {
        val customDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_payment_insert, null, false)
        customDialogView.findViewById<TextView>(ViewIds.paymentTitle).setText(title)
        customDialogView.findViewById<AppCompatTextView>(ViewIds.payButton).setOnClickListener {
            val amountStr = customDialogView.findViewById<AppCompatEditText>(ViewIds.paymentAmount).text.toString()
            // An empty field does nothing and keeps the dialog open. For any other text, toLong
            // throws NumberFormatException unless the text is a whole number within Long range.
            if (amountStr.length > 0) {
                onPayClickerListener.onPay(amountStr.toLong())
                cancel()
            }
        }
        customDialogView.findViewById<AppCompatTextView>(ViewIds.cancelButton).setOnClickListener {
            cancel()
        }
        setView(customDialogView)
    }

    interface OnPayClickListener {
        fun onPay(payValue: Long)
    }
}
