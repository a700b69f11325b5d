/*
 * Builds a vertical list of selections. Each one is a titled row with an all button and a nested
 * RecyclerView that runs its own MovieRowAdapter. The row callback and item listener should be set
 * before rows bind, because bind copies them into each new row adapter and rows already bound keep
 * the old values. Focus on a row moves into its movie list and shows the all button. Pressing left
 * from the container jumps to that button, and clicking it passes the selection to onItemClicked.
 */
package home2

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.leanback.widget.BrowseFrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.extensions.show
import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import app.tv.list.MovieItemListener
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.data.tv.models.SelectionsDto
import res.LayoutIds
import res.ViewIds

// -------------------- SelectionsAdapter --------------------

class SelectionsAdapter : KeyNavListAdapter<SelectionsDto>() {

    private var listener: MovieRowAdapter.MovieRowCallback? = null
    private var itemListener: MovieItemListener<MovieItemDto>? = null
    /**
     * Keyed by selection id and replaced on every bind, so with duplicate ids only the last bound
     * row's adapter is kept.
     */
    private val rowAdapters = HashMap<Int, MovieRowAdapter>()
    var focusedPosition: Int? = null

    override fun getItemViewType(position: Int) = LayoutIds.J

    override fun createHolder(view: View, viewType: Int) = SelectionsViewHolder(view)

    fun setListener(l: MovieRowAdapter.MovieRowCallback) {
        listener = l
    }

    fun setItemListener(l: MovieItemListener<MovieItemDto>) {
        itemListener = l
    }

    inner class SelectionsViewHolder(v: View) : KeyNavViewHolder(v) {

        private val container = v.findViewById<BrowseFrameLayout>(ViewIds.N0)
        private val allButton = v.findViewById<AppCompatTextView>(ViewIds.B)
        private val titleView = v.findViewById<AppCompatTextView>(ViewIds.h4)
        private val moviesView = v.findViewById<RecyclerView>(ViewIds.A2)

        init {
            container.setOnFocusSearchListener(::onFocusSearch)
            itemView.setOnFocusChangeListener(::onFocusChanged)
            allButton.setOnClickListener(::onAllClicked)
        }

        /**
         * Left moves focus to the all button; any other direction uses the default focus search.
         */
        private fun onFocusSearch(v: View, direction: Int): View? {
            return when (direction) {
                17 /*LEFT*/-> allButton
                else -> null
            }
        }

        private fun onFocusChanged(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                // Focus that lands on the row itself is passed straight down to the nested movie
                // list.
                moviesView.requestFocus()
                allButton.show()
            }
        }

        private fun onAllClicked(v: View) {
            // Copied to a local val so the null check can smart-cast the mutable property.
            val listener = listener
            if (listener != null) {
                val item = getItem(absoluteAdapterPosition)
                listener.onItemClicked(item)
            }
        }

        override fun bind() {
            val item = getItem(absoluteAdapterPosition) ?: return
            // A fresh row adapter is made on each bind, holding the row position it will report to
            // onRowFocus.
            val adapter = MovieRowAdapter(absoluteAdapterPosition)
            rowAdapters[item.id] = adapter
            adapter.setListener(listener)
            adapter.navigationCallback = itemListener
            val items = item.items
            // Placeholder cards are shown while the selection has no movies
            val list = if (!items.isNullOrEmpty()) items else {
                // Eight placeholder cards fill the row; MovieRowAdapter leaves such cards unfilled
                // when their id is 0 or below.
                listOf(
                    MovieItemDto.createEmpty(),
                    MovieItemDto.createEmpty(),
                    MovieItemDto.createEmpty(),
                    MovieItemDto.createEmpty(),
                    MovieItemDto.createEmpty(),
                    MovieItemDto.createEmpty(),
                    MovieItemDto.createEmpty(),
                    MovieItemDto.createEmpty(),
                )
            }
            adapter.submitList(list)
            // The new adapter replaces any adapter left on the nested list by an earlier bind of
            // this holder.
            moviesView.adapter = adapter
            titleView.text = item.title
        }
    }
}

// -------------------- /SelectionsAdapter --------------------
