/*
 * Lists actors in a key-navigable list: every row uses the item_actor layout, loads the actor's
 * photo with Coil, using one placeholder while loading and on error, and shows name and post.
 * Focus changes swap text colours, report the focused row to navigationCallback and delay the
 * title scroll on one handler shared by all rows.
 */
package app.tv.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.extensions.setTextColorRes
import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import garratix.tv.data.tv.models.ActorDto
import coil.Coil
import s.LayoutIds
import uz.turontelecom.garratix.R.drawable as RDrawable
import uz.turontelecom.garratix.R.color as R_color
import uz.turontelecom.garratix.R.id as ViewIds
import coil.request.ImageRequest

class ActorListAdapter : KeyNavListAdapter<ActorDto>() {

	override fun getItemViewType(position: Int): Int {
		return LayoutIds.item_actor
	}

	override fun createHolder(view: View, viewType: Int): ActorViewHolder {
		return ActorViewHolder(view)
	}

	/**
	 * Uses the looper of the thread that creates the adapter, or the main looper when that thread
	 * has none.
	 */
	private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())

	inner class ActorViewHolder(itemView: View) : KeyNavViewHolder(itemView) {

		private val image = itemView.findViewById<AppCompatImageView>(ViewIds.actorImage)
		private val title = itemView.findViewById<AppCompatTextView>(ViewIds.tvTitle)
		private val country = itemView.findViewById<AppCompatTextView>(ViewIds.tvCountryName)
		// Selecting the title view is what starts its scrolling.
		private val focusRunnable = Runnable { title.isSelected = true }

		init {
			// On focus the title starts scrolling after a second and the texts take the focused colours
			itemView.setOnFocusChangeListener { _, hasFocus ->
				if (hasFocus) {
					handler.postDelayed(focusRunnable, 1000)
					title.setTextColorRes(R_color.textFocused)
					country.setTextColorRes(R_color.textSecondaryFocused)
					navigationCallback?.onItemFocused(itemView, absoluteAdapterPosition)
				} else {
					// Cancels a scroll still pending, so a row that loses focus within the second
					// does not start scrolling afterwards.
					handler.removeCallbacks(focusRunnable)
					title.isSelected = false
					title.setTextColorRes(R_color.textNormal)
					country.setTextColorRes(R_color.textSecondaryNormal)
				}
			}
		}

		override fun bind() {
			// The item is looked up by the holder's current position at bind time.
			val actor = getItem(absoluteAdapterPosition) as ActorDto
			val imageLoader = Coil.imageLoader(image.context)
			val requestBuilder = ImageRequest.Builder(image.context)
			requestBuilder.error(RDrawable.placeholder)
			requestBuilder.placeholder(RDrawable.placeholder)
			imageLoader.enqueue(requestBuilder.data(actor.photo).target(image).build())
			title.text = actor.full_name
			country.text = actor.post
		}

	}

}
