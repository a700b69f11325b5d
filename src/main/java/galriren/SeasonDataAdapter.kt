/*
 * Shows a list of episode files as cards with a poster, episode text and a highlight for the
 * selected file. Items only accumulate through addItems. The selection lives in selectedFile and
 * moves either through selectFile or a card click; both rebind the old and new positions, so bind
 * redraws the highlight. A click also reports the file to the registered listener.
 */
package galriren

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.extensions.animateScale
import com.bumptech.glide.load.engine.DiskCacheStrategy
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1
import uz.turontelecom.garratix.R.id as ViewIds

class SeasonDataAdapter : RecyclerView.Adapter<SeasonDataAdapter.ItemViewHolder>() {

    /**
     * Compared by id in bind, not by identity, to decide which card gets the focused background.
     */
    private var selectedFile: File1? = null

    private val items = ArrayList<File1>()

    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(item: File1)
    }

    private val forwardAlphas = arrayOf(0.6f, 1f)
    private val reverseAlphas = arrayOf(1f, 0f)
    private var forward = true

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position])
        // With forward true, as it starts, this passes 0.6 and 1 with a duration of 200; otherwise
        // it passes 1, 0 and 300.
        holder.itemView.animateScale(
            if (forward) forwardAlphas[0] else reverseAlphas[0],
            if (forward) forwardAlphas[1] else reverseAlphas[1],
            (if (forward) 200 else 300).toLong())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_season_data_player, parent, false)
        return ItemViewHolder(view)
    }

    fun selectFile(item: File1) {
        // The old position is notified before selectedFile changes, so both the previously and the
        // newly selected cards are redrawn.
        notifyItemChanged(items.indexOf(selectedFile))
        val position = items.indexOf(item)
        selectedFile = item
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun addItems(newItems: ArrayList<File1>) {
        // Appends without clearing, so calling this twice with the same list shows every file
        // twice.
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }


    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: File1) {

            val url = item.poster

            // Without a poster, the image view keeps whatever a previous bind loaded into this
            // recycled holder.
            if (url != null) {
                val imageView = itemView.findViewById<ImageView>(ViewIds.posterImage)

                Glide.with(imageView)
                    .load(url)
                    .apply(RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.placeh_tvchannel))

                    .into(imageView)
            }

            itemView.findViewById<AppCompatTextView>(ViewIds.episodeText).text = item.serialEpisode

            if (item.id == selectedFile!!.id) {
                itemView.findViewById<ConstraintLayout>(ViewIds.itemContainer).setBackgroundResource(R.drawable.menu_focused)
            } else {
                itemView.findViewById<ConstraintLayout>(ViewIds.itemContainer).setBackgroundColor(Color.TRANSPARENT)
            }

            itemView.setOnClickListener {
                // Repeats selectFile's steps inline, then reports the click.
                notifyItemChanged(items.indexOf(selectedFile!!))
                val position = items.indexOf(item)
                selectedFile = item
                notifyItemChanged(position)
                listener?.onItemClick(item)
            }
        }

    }
}
