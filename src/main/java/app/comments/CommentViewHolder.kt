/*
 * Binds one feedback Comment into a list row: author, message and a date. The date is read as
 * day-month-year and shown with the full month name in the given language.
 */
package app.comments

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uz.turontelecom.garratix.R.id as ViewIds
import java.text.SimpleDateFormat
import java.util.Locale
import uz.turontelecom.garratix.core.client.models.feedback.Comment

/**
 * The view is force-unwrapped, so a null view throws at construction.
 */
class CommentViewHolder(view: View?, private val language: String) : RecyclerView.ViewHolder(view!!) {

    /**
     * Data of any other type leaves the row unchanged.
     */
    fun bind(data: Any) {
        if (data is Comment) {
            itemView.findViewById<TextView>(ViewIds.txtCommentAuthor).text = data.author
            itemView.findViewById<TextView>(ViewIds.txtCommentMessage).text = data.message

            // Parse uses the default locale and throws ParseException if time does not match
            // dd-MM-yyyy.
            val dateString =
                SimpleDateFormat("dd-MM-yyyy").parse(data.time)
            // With an English language code, "05-03-2021" becomes "05-March, 2021".
            val systemDateFormat = SimpleDateFormat("dd-MMMM, yyyy", Locale(language))
            val formattedDateString = systemDateFormat.format(dateString)
            itemView.findViewById<TextView>(ViewIds.txtCommentDate).text = formattedDateString
        }
    }
}
