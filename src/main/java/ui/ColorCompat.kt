package ui

import android.view.View
import androidx.annotation.ColorRes
import app.ui2.getColorCompat as colorOf

/** The colour [resource] resolved with [view]'s context and theme (static form of app.ui2's View.getColorCompat). */
fun getColorCompat(view: View, @ColorRes resource: Int): Int = view.colorOf(resource)
