/*
 * Paging adapter for TV home rows, each showing a selection's title, a nested movie list and an
 * all button. Every bind builds a fresh MovieRowAdapter for the row, stores it in rowAdapters by
 * selection id and passes it the click and navigation listeners held here, so those setters should
 * run before rows bind.
 */
package app.home

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.leanback.widget.BrowseFrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.extensions.show
import app.res.LayoutIds
import app.res.ViewIds
import app.tv.list.KeyNavPagingAdapter
import app.tv.list.KeyNavViewHolder
import app.tv.list.MovieItemListener
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.data.tv.models.SelectionsDto
import home2.MovieRowAdapter

class SelectionsAdapter : KeyNavPagingAdapter<SelectionsDto>() {

    private var movieListener: MovieItemListener<MovieItemDto>? = null
    /**
     * Only stored and returned by this class.
     */
    private var selectedIndex: Int? = null
    /**
     * A later bind for the same selection id replaces the earlier adapter; a null id is a valid
     * key.
     */
    private val rowAdapters: HashMap<Int?, MovieRowAdapter> = HashMap()
    private var itemClickListener: MovieRowAdapter.MovieRowCallback? = null

    override fun createHolder(parent: View, viewType: Int): SelectionViewHolder =
        SelectionViewHolder(parent)

    /**
     * Every row uses the single selection layout.
     */
    override fun getItemViewType(position: Int): Int = LayoutIds.item_selection

    fun setItemClickListener(listener: MovieRowAdapter.MovieRowCallback) {
        this.itemClickListener = listener
    }

    fun getSelectedIndex(): Int? = selectedIndex

    fun setSelectedIndex(index: Int?) {
        this.selectedIndex = index
    }

    fun setMovieListener(listener: MovieItemListener<MovieItemDto>) {
        this.movieListener = listener
    }

    inner class SelectionViewHolder(itemView: View) : KeyNavViewHolder(itemView) {

        private val moviesList: RecyclerView = itemView.findViewById(ViewIds.rvMovies)
        private val allButton: AppCompatTextView = itemView.findViewById(ViewIds.btAll)
        private val titleView: AppCompatTextView = itemView.findViewById(ViewIds.tvTitle)

        init {
            val container: BrowseFrameLayout = itemView.findViewById(ViewIds.containerRvFamilyMovies)

            // Focus landing on the row is passed into the movie list and the all button is shown.
            itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    moviesList.requestFocus()
                    allButton.show()
                }
            }

            allButton.setOnClickListener {
                // Reads the selection at the row's current position when clicked and passes the
                // whole selection to the listener; does nothing if the lookup returns null.
                getItem(absoluteAdapterPosition)?.let {
                    itemClickListener?.onItemClicked(it)
                }
            }
        }

        override fun bind() {
            val selection = getItem(absoluteAdapterPosition) ?: return
            // The row's position is handed to the nested adapter.
            val movieRowAdapter = MovieRowAdapter(absoluteAdapterPosition)
            rowAdapters[selection.id] = movieRowAdapter
            movieRowAdapter.setListener(itemClickListener)
            movieRowAdapter.setNavigationCallback(movieListener)

            // Placeholder items are shown while the selection has no movies
            val movies = selection.items.takeIf { !it.isNullOrEmpty() } ?: run {
                // A null or empty item list becomes eight createEmpty entries.
                listOf(
                    MovieItemDto.createEmpty(),
                    MovieItemDto.createEmpty(),
                    MovieItemDto.createEmpty(),
                    MovieItemDto.createEmpty(),
                    MovieItemDto.createEmpty(),
                    MovieItemDto.createEmpty(),
                    MovieItemDto.createEmpty(),
                    MovieItemDto.createEmpty()
                )
            }

            movieRowAdapter.submitList(movies)

            moviesList.adapter = movieRowAdapter
            titleView.text = selection.title

        }
    }
}
