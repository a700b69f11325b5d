/*
 * Shows banner images in a list that never ends: the item count is Int.MAX_VALUE, and each adapter
 * position is reduced modulo the real list size, both when binding and in the key handler. Each
 * holder widens its card to the screen width minus 200 pixels and loads the banner photo with
 * Coil. When a banner gains focus, its position goes to navigationCallback and is stored in
 * selectedPosition.
 */
package home2

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import app.extensions.inflateLayout
import coil.request.ImageRequest
import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import garratix.tv.data.tv.models.BannerData
import coil.Coil
import res.LayoutIds
import res.ViewIds

class BannerAdapter : KeyNavListAdapter<BannerData>() {

    /**
     * Raw adapter position of the last focused banner, not reduced by the list size; -1 until a
     * banner gains focus.
     */
    var selectedPosition = -1

    override fun createHolder(view: View, viewType: Int) = BannerViewHolder(view)

    /**
     * Scrolling never reaches an end, so every real index comes from position % currentList.size;
     * e.g. position 7 with 3 banners shows item 1.
     */
    override fun getItemCount() = Int.MAX_VALUE

    override fun getItemViewType(position: Int) = LayoutIds.E

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyNavViewHolder =
        parent.inflateLayout(LayoutIds.E).run(::BannerViewHolder)

    inner class BannerViewHolder(view: View) : KeyNavViewHolder(view) {

        private val card = view.findViewById<CardView>(ViewIds.k1)
        private val bannerImage = view.findViewById<AppCompatImageView>(ViewIds.j)

        init {
            // The list repeats endlessly, so the position is mapped back into the real data
            itemView.setOnKeyListener(KeyHandler {
                // With an empty list the modulo would divide by zero, so the raw position is
                // passed instead.
                if (currentList.isEmpty()) absoluteAdapterPosition
                else absoluteAdapterPosition % currentList.size
            })
            itemView.setOnFocusChangeListener(::onFocusChanged)
            // The metrics are filled only when the view's context is an Activity with a reachable
            // display.
            val displayMetrics = DisplayMetrics()
            (view.context as? Activity)?.apply {
                windowManager?.defaultDisplay?.apply {
                    getMetrics(displayMetrics)
                }
            }
            val width = displayMetrics.widthPixels - 200
            card.layoutParams.width = width
        }

        private fun onFocusChanged(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                navigationCallback?.onItemFocused(itemView, absoluteAdapterPosition)
                selectedPosition = absoluteAdapterPosition
            }
        }

        override fun bind() {
            val size = currentList.size
            // Skipping an empty list avoids a modulo by zero; the image then keeps whatever it
            // showed before.
            if (size != 0) {
                val item = getItem(absoluteAdapterPosition % size)
                val image = item.bannerPhoto
                Coil.imageLoader(bannerImage.context).enqueue(
                    ImageRequest.Builder(bannerImage.context)
                        .data(image)
                        .target(bannerImage)
                        .build()
                )
            }
        }
    }
}
