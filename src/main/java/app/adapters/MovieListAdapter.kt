/*
 * Shows an append-only list of Movie items in movie_list_item rows that can be emptied in one
 * call. Each CatalogMovieViewHolder is given the shared click listener and one Glide request
 * manager to bind and load each movie.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.prefs.FadeAnimator
import app.ui.adapter.CatalogMovieViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.videoList.Movie

class MovieListAdapter(private val context: Context, private val listener: ItemClickListener) : RecyclerView.Adapter<CatalogMovieViewHolder>() {

    /**
     * Built from the application context, so image requests follow the application's lifecycle
     * rather than an Activity's.
     */
    private var glide: RequestManager = Glide.with(context.applicationContext)
    private val items = ArrayList<Movie>()

    interface ItemClickListener {
        fun onItemClick(item: Any, view: View)
    }

    fun clear() {
        notifyItemRangeRemoved(0, items.size)
        items.clear()
    }

    override fun onBindViewHolder(holder: CatalogMovieViewHolder, position: Int) {
        // Each bound row, recycled or new, fades from alpha 0.2 to opaque.
        FadeAnimator.fade(holder.itemView, 0.2f, 1f)
        val movie = items[position]
        holder.bind(movie)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogMovieViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.movie_list_item, parent, false)
        return CatalogMovieViewHolder(view, listener, glide)
    }

    fun addItems(items: List<Movie>) {
        this.items.addAll(items)
        // The start index is computed after appending: with 3 existing and 2 new rows, positions 3
        // and 4 are reported.
        notifyItemRangeInserted(
            this.items.size - items.size,
            items.size
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
