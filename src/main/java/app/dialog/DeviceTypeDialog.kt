/*
 * Shows a non-cancelable dialog with two buttons that each report a device type to the caller's
 * listener and then close the dialog.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import uz.turontelecom.garratix.R.id as ViewIds
import uz.turontelecom.garratix.R

class DeviceTypeDialog(context: Context,private val onDeviceTypeSelectionListener: OnDeviceTypeSelectionListener) : AlertDialog(context) {
    init {
        val customDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_device_selection, null, false)

        // Each button passes a fixed type string and notifies the listener before cancel() closes
        // the dialog.
        customDialogView.findViewById<TextView>(ViewIds.tvDeviceButton).setOnClickListener {
            onDeviceTypeSelectionListener.onDeviceTypeSelected("tv")
            cancel()
        }

        customDialogView.findViewById<TextView>(ViewIds.mobileDeviceButton).setOnClickListener {
            onDeviceTypeSelectionListener.onDeviceTypeSelected("mobile")
            cancel()
        }

        // With cancel disabled, back presses and outside taps do nothing, so the two buttons are
        // the only way out.
        setCancelable(false)

        setView(customDialogView)
    }

    interface OnDeviceTypeSelectionListener {
        fun onDeviceTypeSelected(deviceType: String)
    }
}
