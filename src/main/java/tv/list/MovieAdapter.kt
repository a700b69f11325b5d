/*
 * Binds MovieItemDto items into poster cards for a key-navigated paging list. Each holder's focus
 * listener scales its card and swaps the text colours. It also reports the focused position to
 * navigationCallback and stores it in position and focusedView. One second of steady focus starts
 * the title marquee. bind fills the text, queues the poster through Coil, and shows each badge
 * only when the item has a value for it.
 */
package tv.list

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.animation.animateScale
import app.extensions.hide
import app.extensions.setTextColorRes
import app.extensions.show
import app.tv.list.KeyNavPagingAdapter
import app.tv.list.KeyNavViewHolder
import garratix.tv.R
import garratix.tv.data.tv.models.MovieItemDto
import coil.Coil
import coil.request.ImageRequest

class MovieAdapter : KeyNavPagingAdapter<MovieItemDto>() {
    private var focusedView: View? = null

    var position: Int = 0
    /**
     * Uses the creating thread's looper, or the main looper if that thread has none.
     */
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    /**
     * Every position shares the single item_movie layout.
     */
    override fun getItemViewType(position: Int) = R.layout.item_movie

    override fun createHolder(view: View, viewType: Int): MovieViewHolder {
        return MovieViewHolder(view)
    }

    inner class MovieViewHolder(
        view: View
    ) : KeyNavViewHolder(view) {
        private val posterImage: AppCompatImageView = itemView.findViewById(R.id.movieImage)
        private val title: AppCompatTextView = itemView.findViewById(R.id.tvTitle)
        private val country: AppCompatTextView = itemView.findViewById(R.id.tvCountryName)
        private val moreIcon: AppCompatImageView = itemView.findViewById(R.id.iconMoreTv)
        private val ageLimit: AppCompatTextView = itemView.findViewById(R.id.tvAgeLimit)
        private val quality: AppCompatTextView = itemView.findViewById(R.id.tvQuality)
        private val newBadge: AppCompatTextView = itemView.findViewById(R.id.tvNew)

        // Starts the title marquee once the item has stayed focused for a while
        private val hoverRunnable = Runnable {
            title.isSelected = true
        }

        init {
            itemView.setOnFocusChangeListener { _, hasFocus ->
                val scale: Float
                val duration: Long
                if (hasFocus) {
                    // The marquee runs only after 1000 ms of focus. Losing focus removes this
                    // callback before it can fire.
                    handler.postDelayed(hoverRunnable, 1000)
                    title.setTextColorRes(R.color.titleFocused)
                    country.setTextColorRes(R.color.subtitleFocused)
                    navigationCallback?.onItemFocused(itemView, absoluteAdapterPosition)
                    this@MovieAdapter.position = absoluteAdapterPosition
                    focusedView = itemView
                    // Focused cards grow to 104% over 150 ms. Unfocused cards return to 100% over
                    // 50 ms.
                    scale = 1.04f
                    duration = 150L
                } else {
                    handler.removeCallbacks(hoverRunnable)
                    title.isSelected = false
                    title.setTextColorRes(R.color.titleNormal)
                    country.setTextColorRes(R.color.subtitleNormal)
                    scale = 1.0f
                    duration = 50L
                }
                itemView.animateScale(scale, scale, duration, true)
            }
        }

        override fun bind() {
            // With no item at this position, binding stops and the views keep what an earlier bind
            // set.
            val dto = getItem(absoluteAdapterPosition) ?: return
            country.text = dto.year?.toString()
            title.text = dto.title

            val poster = dto.poster
            val imageLoader = Coil.imageLoader(posterImage.context)
            imageLoader.enqueue(
                ImageRequest.Builder(posterImage.context)
                    .data(poster)
                    .target(posterImage)
                    .build()
            )

            val age = dto.ageLimit
            if (age != null) {
                // An ageLimit of 16 shows "16+". A value of zero or below hides the badge, as null
                // does.
                if (age > 0) {
                    ageLimit.text = "$age+"
                    ageLimit.show()
                } else {
                    ageLimit.hide()
                }
            } else
                ageLimit.hide()

            // A quality missing from the label map, or mapped to an empty label, hides the quality
            // badge.
            val qualityString = MovieItemDto.getQualityMapLabels()[dto.quality]

            if (!qualityString.isNullOrEmpty()) {
                quality.text = qualityString
                quality.show()
            } else {
                quality.hide()
            }
            // A null isNew counts as not new.
            newBadge.visibility = if (dto.isNew == true) View.VISIBLE else View.GONE
            // Only a cardType exactly equal to "moretv" shows the more icon.
            moreIcon.visibility = if (dto.cardType == "moretv") View.VISIBLE else View.GONE
        }
    }
}
