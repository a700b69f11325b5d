/*
 * Binds one SessionData row, which shows when the session logged in and from which device, and
 * lets the user delete any session other than the current one through the listener. The login date
 * is reformatted using the holder's language, and items that are not SessionData are ignored.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uz.turontelecom.garratix.R.id as ViewIds
import app.adapters.SessionAdapter
import uz.turontelecom.garratix.core.client.models.sessions.SessionData
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * ViewHolder for session list item
 */
class SessionViewHolder(
    itemView: View,
    private val listener: SessionAdapter.DeleteClickListener?,
    private val language: String
) : RecyclerView.ViewHolder(itemView) {

    @SuppressLint("SimpleDateFormat")
    fun bind(data: Any) {
        if (data is SessionData) {

            // loginDate must hold the time, then a space, then the date. With fewer than two
            // tokens the indexing throws, and any other pattern makes parse throw.
            val time: String = data.loginDate.split(" ")[0]
            val date: String = data.loginDate.split(" ")[1]
            // The dd-MM-yyyy date is re-rendered with the full month name in Locale(language).
            val dayCaption: String = SimpleDateFormat("dd-MM-yyyy").parse(date).let {
                SimpleDateFormat(
                    "dd-MMMM, yyyy",
                    Locale(language)
                ).format(it)
            }
            // Reparsing through HH:mm drops the seconds from the displayed time.
            val timeString = SimpleDateFormat("HH:mm:ss").parse(time).let {
                SimpleDateFormat("HH:mm").format(it)
            }

            itemView.findViewById<TextView>(ViewIds.loginDateText).text = "$dayCaption, $timeString"
            itemView.findViewById<TextView>(ViewIds.deviceText).text =
                "${data.deviceBrand}, ${data.deviceModel}, ${data.deviceVersion}"

            // The current session hides its delete button, so it cannot be deleted from this row.
            if (data.isCurrent) {
                itemView.findViewById<ImageButton>(ViewIds.deleteButton).visibility = View.GONE
            } else {
                itemView.findViewById<ImageButton>(ViewIds.deleteButton).visibility = View.VISIBLE
            }

            itemView.findViewById<ImageButton>(ViewIds.deleteButton).setOnClickListener {
                listener?.onDeleteClick(data, adapterPosition)
            }

        }
    }
}
