/*
 * Shows a growing list of collections: rows are inflated from the given layout, and each holder
 * fills its title, description and poster from one Movie. Callers add each new page with setItems
 * and start again with clear. A row click is passed to the listener set through
 * setItemClickListener, together with that row's Movie.
 */
package collectionadapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.collections.Movie

/**
 * The list of collections: poster, title and description of each, rows inflated from [layoutRes]
 * (R.layout.row_collection_item). Pages are appended by [setItems]; [clear] empties the list.
 */
class CollectionsAdapter(@LayoutRes private val layoutRes: Int) :
    RecyclerView.Adapter<CollectionsAdapter.CollectionViewHolder>() {

    /**
     * Gets the clicked row's Movie as item and the row view as view.
     */
    interface ItemClickListener {
        fun onItemClick(item: Any?, view: View?)
    }

    /**
     * Holds the rows in display order; positions given to onBindViewHolder index straight into
     * this list.
     */
    private val items = ArrayList<Movie>()
    /**
     * While this is null, a row click does nothing.
     */
    private var itemClickListener: ItemClickListener? = null

    fun setItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }

    /** Appends one page of collections. */
    fun setItems(list: List<Movie>) {
        // The old size is where the new page begins. Example: with 20 rows and a page of 10, rows
        // 20 to 29 are announced as inserted. An empty page announces a range of zero rows.
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clear() {
        items.clear()
        // After clear every position is gone, so the whole list is redrawn rather than a range
        // removed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder =
        CollectionViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    /**
     * It is an inner class so that bind can read the adapter's current itemClickListener.
     */
    inner class CollectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(movie: Movie) {
            // The safe calls let a row layout that lacks one of these views still bind the others.
            itemView.findViewById<TextView>(R.id.title_item_collection)?.text = movie.title
            itemView.findViewById<TextView>(R.id.description_item_collection)?.text = movie.description
            itemView.findViewById<ImageView>(R.id.collection_poster)?.let { poster ->
                Glide.with(poster)
                    .load(movie.poster)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .placeholder(R.drawable.placeh_collections)
                    )
                    .into(poster)
            }
            // The listener is set again on every bind, so a recycled row reports the Movie it
            // shows now, not one from an earlier position.
            itemView.setOnClickListener { v -> itemClickListener?.onItemClick(movie, v) }
        }
    }
}
