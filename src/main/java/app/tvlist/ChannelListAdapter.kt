/*
 * Shows TV channels in a RecyclerView, highlighting the selected channel and marking HD and paid
 * ones. The selection is held in selectedChannel. Changing it notifies the old and new positions
 * so both rows rebind. Clicking a free channel moves the selection, and any click reports the
 * clicked channel and the current selection to the listener. A selection must be set with
 * setChannelAndRefresh or selectChannel before rows bind, because bind dereferences it with !!.
 */
package app.tvlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.extensions.animateScale
import com.bumptech.glide.load.engine.DiskCacheStrategy
import uz.turontelecom.garratix.R.id as ViewIds
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.tvCategorized.Channel

class ChannelListAdapter : RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder>() {

    private var selectedChannel: Channel? = null
    private var listener: OnItemClickListener? = null
    private var channels = ArrayList<Channel>()
    /**
     * The from value, to value and duration passed to animateScale come from these arrays;
     * fastAnimation is never changed here, so each bind uses 0.6 to 1 over 200 ms.
     */
    private val alphaValues = arrayOf(0.6f, 1f)
    private val alphaValuesAlt = arrayOf(1f, 0f)
    private var fastAnimation = true

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.bind(channels[position])
        holder.itemView.animateScale(
            if (fastAnimation) alphaValues[0] else alphaValuesAlt[0],
            if (fastAnimation) alphaValues[1] else alphaValuesAlt[1],
            if (fastAnimation) 200L else 300L
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_tv_list_player, parent, false)
        return ChannelViewHolder(view)
    }

    override fun getItemCount(): Int = channels.size

    inner class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(channel: Channel) {
            val imageView = itemView.findViewById<ImageView>(ViewIds.channelIcon)
            val imageUrl = "${channel.channelIcon}"
            Glide.with(imageView)
                .load(imageUrl)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.placeh_tvchannel)
                )
                .into(imageView)

            // HD is shown only when isHd equals 1.
            if (channel.isHd == 1) {
                itemView.findViewById<TextView>(ViewIds.hdLabel).text = "HD"
                itemView.findViewById<TextView>(ViewIds.hdLabel).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(ViewIds.hdLabel).visibility = View.GONE
            }

            // The !! throws when no selection has been set.
            if (channel.id == selectedChannel!!.id) {
                itemView.findViewById<ConstraintLayout>(ViewIds.itemContainer)
                    .setBackgroundResource(R.drawable.menu_focused)
            } else {
                // A transparent color clears the highlight a recycled row may still have.
                itemView.findViewById<ConstraintLayout>(ViewIds.itemContainer).setBackgroundColor(0x00000000)
            }

            val free = channel.isFree
            // When isFree is null, the paid icon keeps whatever visibility the recycled view had.
            if (free != null) {
                if (free) {
                    itemView.findViewById<ImageView>(ViewIds.paidIcon)?.visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(ViewIds.paidIcon)?.visibility = View.VISIBLE
                }
            }

            itemView.setOnClickListener {
                // Only free channels become selected; a click on a paid one still reaches the
                // listener, with the previous selection as the second argument.
                if (channel.isFree == true) {
                    // The old row is redrawn first so that its highlight is removed.
                    notifyItemChanged(channels.indexOf(selectedChannel!!))
                    val newSelectedPosition = channels.indexOf(channel)
                    selectedChannel = channel
                    notifyItemChanged(newSelectedPosition)
                }
                listener?.onChannelClick(channel, selectedChannel!!)
            }
        }
    }

    interface OnItemClickListener {
        fun onChannelClick(clicked: Channel, selected: Channel)
    }

    fun selectChannel(channel: Channel) {
        notifyItemChanged(channels.indexOf(selectedChannel))
        val newSelectedPosition = channels.indexOf(channel)
        selectedChannel = channel
        notifyItemChanged(newSelectedPosition)
    }

    fun addChannels(newChannels: ArrayList<Channel>) {
        channels.addAll(newChannels)
        // Appending calls a full refresh instead of a ranged insert notification.
        notifyDataSetChanged()
    }

    fun setChannelAndRefresh(channel: Channel) {
        // Every row rebinds, so the highlight follows the new channel.
        selectedChannel = channel
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.listener = onItemClickListener
    }

    fun clearChannels() {
        channels.clear()
        notifyDataSetChanged()
    }
}
