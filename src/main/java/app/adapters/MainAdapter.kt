/*
 * Builds a mixed list from Data items by mapping each item's content.type string to a view type:
 * banner 0, collection 1, iptv 2, and anything else 3 as a movie row. onCreateViewHolder inflates
 * a different layout for each type, and onBindViewHolder casts the holder back to that type. Click
 * listeners are passed into holders only at creation, so setters called after rows exist do not
 * reach those holders. Every collection row shares one RecycledViewPool for its inner list.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BannerViewHolder
import app.ui.adapter.CollectionViewHolder
import app.ui.adapter.MovieViewHolder2
import app.ui.adapter.TvViewHolder
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.MovieData
import uz.turontelecom.garratix.core.client.models.main.Data

class MainAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: ArrayList<Data> = ArrayList()
    private var itemClickListener: ItemClickListener? = null
    private var collectionClickListener: CollectionClickListener? = null
    private var bannerClickListener: BannerClickListener? = null
    /**
     * One pool is shared by every collection row's nested RecyclerView, so their inner item views
     * can be reused across rows instead of each list keeping its own.
     */
    private var recycledPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()
    private var movieClickListener: MovieClickListener? = null
    private var tvClickListener: TvClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The view type is recomputed from the item, so each cast matches the holder class that
        // onCreateViewHolder built for the same type.
        if (getItemViewType(position) == 0) {
            (holder as BannerViewHolder).bind(items[position])
        } else if (getItemViewType(position) == 1) {
            (holder as CollectionViewHolder).bind(items[position])
        } else if (getItemViewType(position) == 2) {
            (holder as TvViewHolder).bind(items[position])
        } else {
            (holder as MovieViewHolder2).bind(items[position])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> { // BANNER View Holder
                viewHolder =
                    BannerViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_banner_mobile, parent, false),
                        bannerClickListener
                    )
            }

            1 -> { // COLLECTION View Holder
                // A collection holder receives the collection and tv listeners; the banner, movie
                // and item listeners are not passed to it.
                viewHolder =
                    CollectionViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_main_c, parent, false),
                        collectionClickListener,
                        tvClickListener
                    )
                (viewHolder as CollectionViewHolder).recyclerView.setRecycledViewPool(recycledPool)
            }

            2 -> {
                // An iptv row receives the movie and item click listeners.
                viewHolder =
                    TvViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_main_t, parent, false),
                        movieClickListener,
                        itemClickListener
                    )
            }

            else -> { // MOVIE View Holder
                // Type 3 covers every content.type string not matched in getItemViewType.
                viewHolder =
                    MovieViewHolder2(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_main, parent, false),
                        movieClickListener
                    )
            }
        }
        return viewHolder
    }

    fun clear() {
        // The range size is taken while items is still full; with 12 items, positions 0 to 11 are
        // reported as removed.
        notifyItemRangeRemoved(0, items.size)
        items.clear()
    }

    fun addItems(data: ArrayList<Data>) {
        // The start index is the current size, read before addAll; with 8 existing items and 5 new
        // ones, positions 8 to 12 are reported as inserted.
        this.notifyItemRangeInserted(this.items.size, data.size)
        items.addAll(data)
    }

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    fun setCollectionClickListener(collectionClickListener: CollectionClickListener) {
        this.collectionClickListener = collectionClickListener
    }

    fun setMovieClickListener(movieClickListener: MovieClickListener) {
        this.movieClickListener = movieClickListener
    }

    fun setTvClickListener(tvClickListener: TvClickListener) {
        this.tvClickListener = tvClickListener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The strings are compared exactly, so a type such as "Banner" differs from "banner" and
        // falls through to 3.
        return if (getItemType(position) == "banner") {
            0
        } else if (getItemType(position) == "collection") {
            1
        } else if (getItemType(position) == "iptv") {
            2
        } else {
            3
        }
    }

    private fun getItemType(position: Int): String {
        // This indexes items directly, so the position must be within 0 until items.size.
        return items[position].content.type
    }

    fun setBannerClickListener(bannerClickListener: BannerClickListener) {
        this.bannerClickListener = bannerClickListener
    }

    interface BannerClickListener {
        fun onBannerClick(item: Any?, view: View)
    }

    interface CollectionClickListener {
        fun onCollectionClick(item: Any?, view: View)
    }

    interface TvClickListener {
        fun onTvClick(item: Any?, view: View)
    }

    interface ItemClickListener {
        fun onItemClick(item: Any?, view: View)
    }

    interface MovieClickListener {
        /**
         * onMovieClick passes the clicked movie together with the list it came from.
         */
        fun onMovieClick(movie: MovieData, view: View, list: List<MovieData>)
        fun onItemSelected(item: Any?, view: View)
    }
}
