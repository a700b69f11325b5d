/*
 * An AlertDialog whose content is the custom_progress_dialog layout, with the given text in its
 * message view. The text is set once, at construction.
 */
package app.ui.widgets

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import uz.turontelecom.garratix.R.id as ViewIds

import uz.turontelecom.garratix.R

class ProgressDialog(context: Context, text: String) : AlertDialog(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.custom_progress_dialog, null, false)
        val tvMsg = view.findViewById<TextView>(ViewIds.tvMessage)
        tvMsg.text = text
        setView(view)
    }
}
