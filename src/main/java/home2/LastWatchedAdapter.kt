/*
 * Shows up to four recently watched entries, each with a snapshot, a combined title and a progress
 * guideline. submitList ignores null and trims longer lists before passing them to the base
 * adapter. On focus a card shows its play icon, reports to navigationCallback and records its
 * position and view; bind refreshes that recorded view when it rebinds the recorded position.
 */
package home2

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import coil.request.ImageRequest
import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import garratix.tv.data.tv.models.LastWatchedMoviesDto
import coil.Coil
import res.LayoutIds
import res.ViewIds

// -------------------- LastWatched Adapter --------------------

class LastWatchedAdapter : KeyNavListAdapter<LastWatchedMoviesDto>() {

    private var selectedPosition = 0
    private var focusedView: View? = null

    override fun getItemViewType(position: Int) = LayoutIds.M

    override fun createHolder(view: View, viewType: Int) = LastWatchedViewHolder(view)

    override fun submitList(list: List<LastWatchedMoviesDto>?) {
        // A null list is ignored rather than passed on, so the current items stay in place.
        if (list == null) return
        // Only the first four entries are kept; e.g. six entries become indices 0–3.
        super.submitList(if (list.size > 4) list.subList(0, 4) else list)
    }

    inner class LastWatchedViewHolder(v: View) : KeyNavViewHolder(v) {

        private val container = v.findViewById<View>(ViewIds.g)
        private val iconPlay = v.findViewById<AppCompatImageView>(ViewIds.j1)
        private val poster = v.findViewById<AppCompatImageView>(ViewIds.l1)
        private val titleText = v.findViewById<AppCompatTextView>(ViewIds.h4)
        private val progressGuideline = v.findViewById<Guideline>(ViewIds.c1)

        init {
        	itemView.setOnFocusChangeListener(::onFocusChanged)
        }

        private fun onFocusChanged(v: View, hasFocus: Boolean) {
            // Follows focus both ways, so the play icon is visible only on the focused card.
            iconPlay.isVisible = hasFocus
            if (hasFocus) {
              navigationCallback?.onItemFocused(itemView, absoluteAdapterPosition)
              selectedPosition = absoluteAdapterPosition
              focusedView = itemView
            }
        }

        override fun bind() {
            val item = getItem(absoluteAdapterPosition)
            Coil.imageLoader(poster.context).enqueue(
                ImageRequest.Builder(poster.context)
                    .data(item.snapshot)
                    .target(poster)
                    .build()
            )
            // serialEpisode is preferred over serialTitle; e.g. movie "X" with episode "S1E2"
            // gives "X. S1E2", while a null or empty value leaves just the movie title.
            titleText.text = (item.serialEpisode ?: item.serialTitle).let { episode ->
                if (episode.isNullOrEmpty()) item.movieTitle else "${item.movieTitle}. $episode"
            }
            // The guideline sits at the fraction lastPosition / duration of the card, marking how
            // far the entry was watched.
            progressGuideline.setGuidelinePercent(item.lastPosition / item.duration)

            // A holder rebound at the recorded position becomes focusedView again, so the
            // reference follows the view that now shows that item.
            if (selectedPosition == absoluteAdapterPosition) {
                focusedView = itemView
            }
        }
    }
}

// -------------------- /LastWatched Adapter --------------------
