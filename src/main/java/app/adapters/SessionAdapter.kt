/*
 * Shows SessionData rows and hands each holder the delete listener and the language string. The
 * list passed in is used directly rather than copied, so clear() empties the caller's list as
 * well.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.SessionViewHolder
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.sessions.SessionData

class SessionAdapter constructor(
    private val sessions: ArrayList<SessionData>,
    private val language: String
) : RecyclerView.Adapter<SessionViewHolder>() {

    /**
     * Read only when a holder is created, so set it before rows are created; holders made earlier
     * keep the old value.
     */
    private var deleteListener: DeleteClickListener? = null

    interface DeleteClickListener {
        fun onDeleteClick(session: SessionData, position: Int)
    }

    fun clear() {
        sessions.clear()
        // Redraws every row, since the whole list is gone rather than one range.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
        val session = sessions[position]
        holder.bind(session)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_item_sessions, parent, false)
        return SessionViewHolder(view, deleteListener, language)
    }

    fun setDeleteClickListener(onDeleteClickListener: DeleteClickListener) {
        deleteListener = onDeleteClickListener
    }

    override fun getItemCount(): Int {
        return sessions.size
    }


}
