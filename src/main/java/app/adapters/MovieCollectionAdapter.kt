package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import uz.turontelecom.garratix.core.client.models.movieCollection.Movie
import viewholders.MovieViewHolder

/**
 * Grid of one collection's movies, each row inflated from [layoutRes] and bound by
 * viewholders.MovieViewHolder. A tap on a row reaches the ItemClickListener with the Movie.
 */
class MovieCollectionAdapter(
    private val context: Context?,
    @LayoutRes private val layoutRes: Int
) : RecyclerView.Adapter<MovieViewHolder>() {

    /** What MovieViewHolder reports for a tapped row. */
    interface MovieClickListener {
        fun onItemSelected(movie: Movie, view: View?)
    }

    interface ItemClickListener {
        fun onMovieClick(item: Any?, view: View?)
    }

    private val items = ArrayList<Movie>()
    private var itemClickListener: ItemClickListener? = null
    private val rowListener = object : MovieClickListener {
        override fun onItemSelected(movie: Movie, view: View?) {
            itemClickListener?.onMovieClick(movie, view)
        }
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }

    /** Replaces the shown movies; null empties the grid. */
    fun setItems(movies: List<Movie>?) {
        items.clear()
        if (movies != null) items.addAll(movies)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val ctx = context ?: parent.context
        val view = LayoutInflater.from(ctx).inflate(layoutRes, parent, false)
        return MovieViewHolder(view, rowListener, ctx)
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size
}
