/*
 * Extension helpers that resolve color resource ids against the context of a view holder's item
 * view or a text view, turning them into a single color or a state list.
 */
package app.extensions

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

inline fun RecyclerView.ViewHolder.getViewHolderColor(@ColorRes color: Int) =
    ContextCompat.getColor(itemView.context, color)

fun TextView.setTextColorRes(@ColorRes color: Int) {
    setTextColor(ContextCompat.getColor(context, color))
}


fun TextView.setTextColorStateList(@ColorRes color: Int) {
    setTextColor(AppCompatResources.getColorStateList(context, color))
}
