/*
 * Renders one row of movie cards. The constructor position identifies the row and goes to the
 * MovieRowCallback on every focus change. A focused card reports to navigationCallback, records
 * its position and view, recolours its texts, scales up and selects its title after one second.
 * Losing focus cancels that delay, clears the selection, restores the colours and scales back.
 * bind fills the poster, title, year, age limit, quality label and badges.
 */
package home2

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import app.animation.animateScale
import app.extensions.hide
import app.extensions.setTextColorRes
import app.extensions.show
import coil.request.ImageRequest
import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.data.tv.models.SelectionsDto
import coil.Coil
import res.LayoutIds
import res.R_color
import res.RDrawable
import res.ViewIds

// -------------------- Row Adapter --------------------

class MovieRowAdapter(private val position: Int = -1) : KeyNavListAdapter<MovieItemDto>() {

    private var listener: MovieRowCallback? = null
    /**
     * Posts to the creating thread's looper, or to the main looper when that thread has none, so
     * the delayed title selection runs on a thread with a loop.
     */
    private var handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    override fun getItemViewType(position: Int) = LayoutIds.K

    private var selectedPosition = 0
    private var focusedView: View? = null

    override fun createHolder(view: View, viewType: Int) = MovieViewHolder(view)

    fun setListener(listener: MovieRowCallback?) {
        this.listener = listener
    }

    inner class MovieViewHolder(view: View) : KeyNavViewHolder(view) {

        private val titleText: AppCompatTextView = view.findViewById(ViewIds.h4)
        private val countryText: AppCompatTextView = view.findViewById(ViewIds.b3)
        private val posterImage: AppCompatImageView = view.findViewById(ViewIds.b2)

        private val moreIcon: AppCompatImageView = view.findViewById(ViewIds.i1)
        private val ageLimitText: AppCompatTextView = view.findViewById(ViewIds.V2)
        private val qualityText: AppCompatTextView = view.findViewById(ViewIds.b4)

        private val newBadge: AppCompatTextView = view.findViewById(ViewIds.Y3)

        init {
            // The row callback hears both gaining and losing focus, with the row's position rather
            // than the card's.
            itemView.setOnFocusChangeListener { v, hasFocus ->
                listener?.onRowFocus(hasFocus, this@MovieRowAdapter.position)

                if (hasFocus) {
                    // The title starts scrolling after the card has kept focus for a second
                    handler.postDelayed(selectRunnable, 1000)
                    titleText.setTextColorRes(R_color.g)
                    countryText.setTextColorRes(R_color.d)
                    navigationCallback?.onItemFocused(itemView, absoluteAdapterPosition)
                    selectedPosition = absoluteAdapterPosition
                    focusedView = itemView
                    itemView.animateScale(1.04f, 1.04f, 150L, true)
                } else {
                    // Dropping the pending runnable stops a card that held focus for under a
                    // second from starting its title scrolling after focus has left.
                    handler.removeCallbacks(selectRunnable)
                    titleText.isSelected = false
                    titleText.setTextColorRes(R_color.n)
                    countryText.setTextColorRes(R_color.i)
                    itemView.animateScale(1f, 1f, 50L, true)
                }
            }
        }

        private fun select() {
            titleText.isSelected = true
        }

        /**
         * Declared after init but only read inside the focus listener, which runs after
         * construction, so it is set by then.
         */
        private val selectRunnable = Runnable { select() }

        override fun bind() {
            val item = getItem(absoluteAdapterPosition)
            // Items with id 0 or below return before any view is set, so a recycled holder keeps
            // the content of its previous item.
            if (item.id <= 0) {
                return
            }
            val poster = item.poster
            Coil.imageLoader(posterImage.context).enqueue(
                ImageRequest.Builder(posterImage.context)
                    .data(poster)
                    .target(posterImage)
                    .error(RDrawable.z)
                    .placeholder(RDrawable.z)
                    .build()
            )

            titleText.text = item.title
            countryText.text = "${item.year}"

            // A positive limit such as 16 shows as "16+"; zero, a negative value or null hides the
            // label.
            item.ageLimit?.let {
                if (it > 0) {
                    ageLimitText.text = "${item.ageLimit}+"
                    ageLimitText.show()
                } else {
                    ageLimitText.hide()
                }
            } ?: ageLimitText.hide()

            // The quality code is looked up in the label map; a missing or empty label hides the
            // view.
            MovieItemDto.getQualityMapLabels()[item.quality]?.takeIf { text -> text.isNotEmpty() }
                ?.let { quality ->
                    qualityText.text = quality
                    qualityText.show()
                } ?: qualityText.hide()

            // isNew is nullable, so only an explicit true shows the badge.
            newBadge.isVisible = item.isNew == true

            // The more icon appears only for the "moretv" card type.
            moreIcon.isVisible = item.cardType == "moretv"
        }
    }

    /**
     * SelectionsAdapter hands the same instance to every row and calls onItemClicked from each
     * row's all button.
     */
    interface MovieRowCallback {
        fun onRowFocus(focus: Boolean, position: Int)
        fun onItemClicked(item: SelectionsDto)
    }
}

// -------------------- /Row Adapter --------------------
