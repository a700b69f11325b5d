/*
 * Shows TV channels in a RecyclerView: addChannels appends to one backing list and announces only
 * the new range, clearChannels empties it, and each bound row loads its icon with Glide and shows
 * HD and paid marks. A row click is passed to the OnItemClickListener set through
 * setItemClickListener, if any.
 */
package app.channels

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.FadeAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import uz.turontelecom.garratix.R.id as ViewIds
import com.bumptech.glide.load.engine.DiskCacheStrategy
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.tvCategorized.Channel

class ChannelListAdapter : RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder>() {

    private var itemClickListener: OnItemClickListener? = null
    private var channels: ArrayList<Channel> = arrayListOf()

    fun clearChannels() {
        channels.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        FadeAnimator.fade(holder.itemView, 0.3f, 1f)
        holder.bind(channels[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ChannelViewHolder(inflater.inflate(R.layout.item_tv_list, parent, false))
    }

    fun addChannels(list: ArrayList<Channel>) {
        channels.addAll(list)
        // The range starts at the old size, for example 5 existing plus 3 added gives size 8, so
        // items 5 to 7 are announced as inserted.
        notifyItemRangeInserted(channels.size - list.size, list.size)
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return channels.size
    }

    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(channel: Channel) {
            val channelIconView = itemView.findViewById<ImageView>(ViewIds.channelIcon)
            Glide.with(channelIconView)
                .load(channel.channelIcon.toString())
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.placeh_tvchannel))
                .into(channelIconView)

            // Only an isHd value of exactly 1 shows the HD label; any other value hides it.
            when (channel.isHd) {
                1 -> {
                    itemView.findViewById<TextView>(ViewIds.hdLabel).text = "HD"
                    itemView.findViewById<TextView>(ViewIds.hdLabel).visibility = View.VISIBLE
                }
                else -> itemView.findViewById<TextView>(ViewIds.hdLabel).visibility = View.GONE
            }
            val free = channel.isFree
            // When isFree is null the paid icon is left as it was, so a recycled row keeps the
            // visibility set for an earlier channel.
            if (free != null) {
                if (free == true) {
                    itemView.findViewById<ImageView>(ViewIds.paidIcon)?.visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(ViewIds.paidIcon)?.visibility = View.VISIBLE
                }
            }
            // The listener is reset on every bind so a recycled row reports the channel it now
            // shows.
            itemView.setOnClickListener { v -> onItemClicked(this@ChannelListAdapter, channel, v) }
        }

    }

    private fun onItemClicked(
        channelListAdapter: ChannelListAdapter,
        channel: Channel,
        v: View
    ) {
        // With no listener set, clicks are ignored.
        itemClickListener?.onChannelClick(channel)
    }

    interface OnItemClickListener {
        fun onChannelClick(channel: Channel)

    }
}
