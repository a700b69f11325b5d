/*
 * Binds channel data to rows of a key-navigable TV list and gives each row a focus effect. The
 * adapter reports a single view type, so every row inflates the same channel layout, and
 * createHolder wraps it in ChannelViewHolder. Each holder looks up its child views once. Its focus
 * listener recolours the title and category and scales the row. bind fills the title, queues a
 * Coil image load and toggles the lock badge.
 */
package app.onlinetv

import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import app.animation.animateScale
import garratix.tv.R
import garratix.tv.data.tv.models.IpTvUIData
import app.extensions.setTextColorRes
import coil.Coil
import coil.request.ImageRequest

class ChannelAdapter : KeyNavListAdapter<IpTvUIData>() {

    companion object

    fun onChannelFocused(position: Int) {}

    /**
     * Returning the layout resource as the view type means all rows share one type and one holder
     * pool.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_online_tv_channel
    }

    override fun createHolder(
        itemView: View,
        viewType: Int
    ): ChannelViewHolder {
        return ChannelViewHolder(itemView)
    }

    inner class ChannelViewHolder(v: View) : KeyNavViewHolder(v) {

        private val titleView = v.findViewById<AppCompatTextView>(R.id.tvChannelName)
        private val channelImage = v.findViewById<AppCompatImageView>(R.id.channelImage)
        private val lockIcon = v.findViewById<FrameLayout>(R.id.ivIconLock)

        private val categoryView = v.findViewById<AppCompatTextView>(R.id.tvChannelCategory)

        init {
            v.setOnFocusChangeListener { view, isFocused ->
                applyFocusStyle(view, isFocused)
            }
        }

        /**
         * A focused row grows to 1.02 over 120 ms, and on losing focus it returns to 1.0 over 40
         * ms. Both branches set colours because recycled holders may carry the other state.
         */
        private fun applyFocusStyle(
            view: View,
            isFocused: Boolean
        ): Unit {
            val v = itemView
            val scale = if (isFocused) 1.02f else 1.0f
            val duration = if (isFocused) 120L else 40L
            if (isFocused) {
                onChannelFocused(absoluteAdapterPosition)
                titleView.setTextColorRes(R.color.channel_title_focused)
                categoryView.setTextColorRes(R.color.channel_category_focused)
            } else {
                titleView.setTextColorRes(R.color.channel_title)
                categoryView.setTextColorRes(R.color.channel_category)
            }
            v.animateScale(
                scaleX = scale,
                scaleY = scale,
                duration = duration,
                smartHint = true
            )
        }

        /**
         * Returns early when no item exists at the position or the id is zero or negative, so such
         * rows keep whatever their views last showed.
         */
        override fun bind() {
            val channel = getItem(absoluteAdapterPosition) ?: return
            if (channel.id <= 0) return
            titleView.text = channel.title
            Coil.imageLoader(channelImage.context).enqueue(
                ImageRequest.Builder(channelImage.context)
                    .data(channel.channelIcon)
                    .target(channelImage)
                    .build()
            )
            // The lock frame is visible only when isFree is false.
            lockIcon.isVisible = channel.isFree.not()
        }
    }
}
