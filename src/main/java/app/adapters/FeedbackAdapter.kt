/*
 * Shows a paged list of Comment rows. Pages are appended through addComments, and each row fades
 * in as it is bound. When the last row is bound, the PageChangeListener is told so the caller can
 * load more. clear empties the list before a fresh load.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.comments.CommentViewHolder
import app.prefs.FadeAnimator
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.feedback.Comment

class FeedbackAdapter(private val language: String) :
    RecyclerView.Adapter<CommentViewHolder>() {
    private val comments = arrayListOf<Comment>()
    private var listener: PageChangeListener? = null
    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        FadeAnimator.fade(holder.itemView, 0.3f, 1.0f)
        val comment = comments[position]
        holder.bind(comment)
        // This runs on every bind of the final position, so a rebind of that row after scrolling
        // away and back calls onLastItemBound again.
        if (position == comments.size - 1 && listener != null) {
            listener!!.onLastItemBound()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        return CommentViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_feedbacks, parent, false),
            language
        )
    }

    fun addComments(data: ArrayList<Comment>) {
        // The old size is read before addAll so the insert range starts at the old end; with 20
        // comments and 10 new ones, positions 20 to 29 are reported as inserted.
        val totalCount = comments.size
        comments.addAll(data)
        notifyItemRangeInserted(totalCount, data.size)
    }

    fun clear() {
        comments.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return comments.size
    }

    interface PageChangeListener {
        fun onLastItemBound()
    }

    fun setListener(onPageChanged: PageChangeListener) {
        this.listener = onPageChanged
    }
}
