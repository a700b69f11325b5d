/*
 * Builds a dialog in code that shows a top-up amount and, when a purchase address is given, a
 * square QR code of that address. The constructor lays out the views and creates the AlertDialog.
 * The factory methods then show it straight away, and the returned object's dismiss closes it.
 * Every way the dialog closes runs the supplied callback through the dismiss listener.
 */
package payment

import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.extensions.formatWithSpaces
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import uz.turontelecom.garratix.R

/**
 * Shows the top-up amount and the payment page's address as a QR code, for the user to open and pay
 * on a phone. The screen polls the balance meanwhile; dismissing the dialog (back key, or
 * [dismiss] once the payment arrived) runs the given callback.
 */
class PaymentDialog private constructor(
    activity: AppCompatActivity,
    price: String,
    purchaseUrl: String?,
    onDismiss: () -> Unit
) {
    private val dialog: AlertDialog

    init {
        // Side of the QR image in pixels is 220 dp scaled by screen density. For example, density
        // 2.0 gives 440 px, and the padding is a tenth of that, 44 px.
        val size = (activity.resources.displayMetrics.density * 220).toInt()
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            val pad = size / 10
            setPadding(pad, pad, pad, pad)
        }
        content.addView(TextView(activity).apply {
            text = activity.getString(R.string.tvauth_payment_amount, price.formatWithSpaces())
            textSize = 20f
        })
        // A null or empty address adds no QR image, so the dialog holds only the amount and the
        // scan hint.
        if (!purchaseUrl.isNullOrEmpty()) {
            content.addView(ImageView(activity).apply {
                setBackgroundColor(Color.WHITE)
                // The bitmap is encoded at exactly size by size to match the layout params given
                // below, on the calling thread, before the dialog exists.
                setImageBitmap(BarcodeEncoder().encodeBitmap(purchaseUrl, BarcodeFormat.QR_CODE, size, size))
            }, LinearLayout.LayoutParams(size, size))
        }
        content.addView(TextView(activity).apply {
            text = activity.getString(R.string.tvauth_payment_scan_hint)
        })
        // The dismiss listener runs onDismiss for any close, whether from the back key or from
        // dismiss().
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.tvauth_payment_title)
            .setView(content)
            .setOnDismissListener { onDismiss() }
            .create()
    }

    fun dismiss() {
        // Only a showing dialog is dismissed, so a call after it has already closed does nothing.
        if (dialog.isShowing) dialog.dismiss()
    }

    companion object {
        fun create(
            activity: AppCompatActivity,
            price: String,
            purchaseUrl: String?,
            dismiss: () -> Unit
        ): PaymentDialog = PaymentDialog(activity, price, purchaseUrl, dismiss).also { it.dialog.show() }

        /**
         * Same as create: builds the dialog and shows it.
         */
        fun show(activity: AppCompatActivity, price: String, purchaseUrl: String?, dismiss: () -> Unit): PaymentDialog =
            create(activity, price, purchaseUrl, dismiss)
    }
}
