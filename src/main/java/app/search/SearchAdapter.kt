/*
 * Shows movie search results as rows that react to focus on a key-driven list. Each holder adds a
 * focus listener when it is created. Gaining focus switches the row to its focused colours and
 * icon, reports the row to the navigation callback, records it in adapter-wide fields and enlarges
 * it. Losing focus restores the defaults.
 */
package app.search

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.animation.animateScale
import app.extensions.setTextColorRes
import app.res.LayoutIds
import app.res.RDrawable
import app.res.R_color
import app.res.ViewIds
import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import garratix.tv.data.tv.models.MovieItemDto

class SearchAdapter : KeyNavListAdapter<MovieItemDto>() {

    /**
     * Every position returns the same layout id, so all rows share one view type and one holder
     * class.
     */
    override fun getItemViewType(position: Int) = LayoutIds.itemSearchMovie

    override fun createHolder(view: View, viewType: Int) = MovieViewHolder(view)

    /**
     * These hold the last focused position and row view. Any holder overwrites them when it gains
     * focus, and losing focus leaves them unchanged.
     */
    private var position = 0
    private var itemView: View? = null

    inner class MovieViewHolder(view: View) : KeyNavViewHolder(view) {

        private val title: AppCompatTextView = view.findViewById(ViewIds.tvTitle)
        private val movieDetail: AppCompatTextView = view.findViewById(ViewIds.tvMovieDetail)

        private val icon: AppCompatImageView = view.findViewById(ViewIds.icon)

        init {
            itemView.setOnFocusChangeListener { v, hasFocus ->
                onFocusChanged(v, hasFocus)
            }
        }


        private fun onFocusChanged(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                title.setTextColorRes(R_color.titleFocused)
                movieDetail.setTextColorRes(R_color.detailFocused)
                icon.setImageResource(RDrawable.iconFocused)
                navigationCallback?.onItemFocused(itemView, absoluteAdapterPosition)
                this@SearchAdapter.position = absoluteAdapterPosition
                this@SearchAdapter.itemView = itemView
                itemView.animateScale(1.04f, 1.04f, 150L, true)
            } else {
                icon.setImageResource(RDrawable.iconDefault)
                title.setTextColorRes(R_color.titleDefault)
                movieDetail.setTextColorRes(R_color.detailDefault)
                itemView.animateScale(1f, 1f, 50L, true)
            }
        }

        override fun bind() {
            // Returns without touching the views when the item is null or its id is zero or
            // negative, so a recycled row keeps its previous item's text.
            val dto = getItem(absoluteAdapterPosition) ?: return
            if (dto.id <= 0) return
            title.text = dto.title
            movieDetail.text = dto.year.toString()
        }
    }
}
