/*
 * Base holder whose bind takes no arguments; adapters call it on every bind.
 */
package app.tv.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class KeyNavViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    abstract fun bind()

}
