/*
 * Binds paged items to cards in a key-navigated list, loading each poster with Coil and placing a
 * guideline at the fraction of the file already watched. Focus swaps the poster background and
 * shows the play icon. The enter key shrinks the card while held and restores it on release.
 * applyLastPositionChanges writes new positions into loaded items and redraws their rows.
 */
package garratix.tv.ui.activities.movie_seasons

import android.view.KeyEvent
import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.animation.animateScale
import app.extensions.hide
import app.extensions.show
import app.tv.list.KeyNavPagingAdapter
import app.tv.list.KeyNavViewHolder
import garratix.tv.LayoutIds
import garratix.tv.RDrawable
import uz.turontelecom.garratix.R.id as ViewIds
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.ui.activities.movie_player.new_player.SavedFileData
import coil.Coil
import coil.request.ImageRequest

class SeasonsAdapter : KeyNavPagingAdapter<MovieItemDto>() {

    // Set while the enter key is held down, so the press animation runs only once
    private var keyHeld: Boolean = false

    /**
     * For each change, finds the loaded item whose id equals fileId, overwrites its lastPosition
     * in place and redraws that row; ids not in the current snapshot are skipped, since
     * indexOfFirst gives -1 and getOrNull(-1) gives null.
     */
    @Keep
    fun applyLastPositionChanges(changes: ArrayList<SavedFileData>) {
        for (change in changes) {
            val items = snapshot().items
            val index = items.indexOfFirst { it.id == change.fileId }
            val target = items.getOrNull(index)
            if (target != null) {
                // Stored as Float because bind divides it by fileDuration to get the watched
                // fraction.
                target.lastPosition = change.lastPosition.toFloat()
                notifyItemChanged(index)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return LayoutIds.seasonItem
    }

    override fun createHolder(view: View, viewType: Int): SeasonViewHolder {
        return SeasonViewHolder(view)
    }

    inner class SeasonViewHolder(view: View) : KeyNavViewHolder(view) {

        private val title = view.findViewById<AppCompatTextView>(ViewIds.tvTitle)
        private val viewedPercentageGuide = view.findViewById<Guideline>(ViewIds.glViewedPercentage)
        private val playIcon = view.findViewById<AppCompatImageView>(ViewIds.iconPlay)
        private val posterImage = view.findViewById<AppCompatImageView>(ViewIds.ivImage)
        private val posterContainer = view.findViewById<ConstraintLayout>(ViewIds.llImage)

        init {
            itemView.setOnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }
            itemView.setOnKeyListener { v, keyCode, event -> onKeyEvent(v, keyCode, event)}
        }

        private fun onFocusChanged(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                posterContainer.setBackgroundResource(RDrawable.focusBackground)
                playIcon.show()
            } else {
                posterContainer.setBackgroundResource(RDrawable.unfocusedBackground)
                playIcon.hide()
            }
        }

        /**
         * Returning false leaves the event unconsumed, so other key handling on the view still
         * runs; keyHeld lives on the adapter and is shared by every holder.
         */
        private fun onKeyEvent(view: View, keyCode: Int, event: KeyEvent): Boolean {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                when (event.action) {
                    KeyEvent.ACTION_UP -> {
                        // Restores full size on release and clears keyHeld so the next press
                        // animates again.
                        itemView.animateScale(1f, 1f, duration = 4800, smartHint = true)
                        keyHeld = false
                    }
                    KeyEvent.ACTION_DOWN -> {
                        if (!keyHeld) {
                            itemView.animateScale(0.97f, 0.97f, duration = 4300, smartHint = true)
                        }
                        keyHeld = true
                    }
                }
            }
            return false
        }

        override fun bind() {
            // Skips binding when getItem gives null, leaving the views as they were.
            val item = getItem(absoluteAdapterPosition) ?: return
            // A missing episode or title becomes an empty string, so episode 3 with no title shows
            // "3. ".
            title.text = "${item.serialEpisode ?: ""}. ${item.serialTitle ?: ""}"
            val imageUrl = item.poster
            val imageLoader = Coil.imageLoader(posterImage.context)
            val request = ImageRequest.Builder(posterImage.context)
                .data(imageUrl)
                .target(posterImage)
                .build()

            imageLoader.enqueue(request)
            val lastPosition = item.lastPosition
            val duration = item.fileDuration
            if (lastPosition != null && duration != null) {
                // For example, 300 / 1200 = 0.25 puts the guideline a quarter of the way along;
                // with either value null it resets to 0, so a reused view shows no progress left
                // over from an earlier item.
                viewedPercentageGuide.setGuidelinePercent(lastPosition / duration)
            } else {
                viewedPercentageGuide.setGuidelinePercent(0f)
            }
        }
    }
}
