/*
 * Shows a list of MovieData rows through MovieViewHolder. Movies are appended in batches through
 * addMovies, and each row fades in on bind. The click listener is handed to each holder when it is
 * created.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.prefs.FadeAnimator
import app.ui.adapter.MovieViewHolder
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.MovieData

class HistoryAdapter : RecyclerView.Adapter<MovieViewHolder>() {
    private val movies: ArrayList<MovieData> = ArrayList()
    /**
     * This is read only in onCreateViewHolder, so holders created before setOnItemClickListener
     * keep the earlier value, which may be null.
     */
    private var listener: HistoryItemClickListener? = null

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        FadeAnimator.fade(holder.itemView, 0.2f, 1.0f)
        holder.bind(movies[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        return MovieViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_base_history_item, parent, false),
            listener
        )
    }

    fun addMovies(listData: ArrayList<MovieData>) {
        movies.addAll(listData)
        // An empty batch sends no notification. A non-empty batch redraws the whole list rather
        // than only the inserted range.
        if (listData.size != 0) {
            notifyDataSetChanged()
        }
    }

    fun clear() {
        movies.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return movies.size
    }

    interface HistoryItemClickListener {
        fun onItemClick(position: Int, item: Any?)
    }

    fun setOnItemClickListener(onItemClickListener: HistoryItemClickListener) {
        this.listener = onItemClickListener
    }
}
