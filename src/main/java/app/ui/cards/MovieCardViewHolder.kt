/*
 * A RecyclerView holder that fills one episode card from a File1: the episode label, a line with
 * duration and title, the file size, the poster, the quality badge and the watch progress bar. The
 * Glide RequestManager is bound once to the item view's context. The "more" button sends the item
 * and the clicked view to the optional SeasonAdapter listener.
 */
package app.ui.cards

import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.formatFileSize
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import uz.turontelecom.garratix.R.id as ViewIds
import season.ui.SeasonAdapter
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1
import java.util.Locale

class MovieCardViewHolder(
    itemView: View,
    private val clickListener: SeasonAdapter.OnItemClickListener?
) : RecyclerView.ViewHolder(itemView) {
    private val requestManager: RequestManager?

    init {
        requestManager = Glide.with(itemView.context)
    }

    fun bind(data: File1) {
        // The HTML-parsed text set first is replaced right after by the raw serialEpisode plus the
        // localized "serial" word.
        if (data.serialEpisode != null) {
            val textView = itemView.findViewById<TextView>(ViewIds.tvSerialEpisode)
            val text: Spanned
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text = Html.fromHtml(data.serialEpisode, 63)
            } else {
                text = Html.fromHtml(data.serialEpisode)
            }

            textView.text = text
            itemView.findViewById<TextView>(ViewIds.tvSerialEpisode).text =
                data.serialEpisode + " " + itemView.context.getString(R.string.serial)
        }
        // fileDuration is divided by 60 with integer division, so 5400 gives "90 <minut>, ". A
        // serialTitle is then appended; otherwise the trailing ", " is trimmed. A zero duration
        // leaves playTime empty, and the length check skips the trim.
        var playTime = ""
        if (data.fileDuration != 0) {
            playTime = "${data.fileDuration / 60} ${itemView.context.getString(R.string.minut)}, "
        }
        if (data.serialTitle != null) {
            // Appending with += turns the Spanned into plain text, so any formatting is lost.
            playTime += if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(data.serialTitle, 63)
            } else {
                Html.fromHtml(data.serialTitle)
            }
        } else if (playTime.length > 3) {
            // drop the trailing ", "
            playTime = playTime.substring(0, playTime.length - 2)
        }
        itemView.findViewById<TextView>(ViewIds.tvInfo).text = playTime
        // A size of 0 leaves the text view as it was.
        if (data.fileSize != 0L) itemView.findViewById<TextView>(ViewIds.tvFileSize).text =
            formatFileSize(data.fileSize.toFloat())
        if (requestManager != null) {
            // Both the disk cache and the memory cache are bypassed, so every bind loads the
            // poster again; the placeholder shows while it loads.
            val builder: RequestBuilder<Drawable>?
            builder = requestManager.load(data.poster)
                ?.apply(com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true))
                ?.placeholder(R.drawable.placeh_tvchannel)
            builder?.into(itemView.findViewById<ImageView>(ViewIds.ivPoster))
        }
        // The badge is hidden when quality is null or starts with "sd" in any case. Otherwise
        // underscores become spaces and the text is uppercased, so "hd_720" becomes "HD 720".
        if (data.quality == null || data.quality!!.lowercase(Locale.getDefault()).startsWith(
                "sd",
                true
            )
        ) {
            itemView.findViewById<TextView>(ViewIds.tvQuality)?.visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(ViewIds.tvQuality)?.visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.tvQuality).text =
                data.quality!!.replace("_", " ").uppercase(Locale.getDefault())
        }

        // Float percentage: lastPosition 1800 with fileDuration 3600 gives 50. With a duration of
        // 0, the result 0/0 is NaN and toInt gives 0, while a positive position gives Infinity and
        // then Int.MAX_VALUE.
        val progress =
            (data.lastPosition.toFloat() / data.fileDuration.toFloat() * 100).toInt()

        // trace text is built but not written anywhere
        StringBuilder().append(String::class.java.simpleName).append(' ')
            .append("last position = ${data.lastPosition}")
        StringBuilder().append(String::class.java.simpleName).append(' ')
            .append("file duration = ${data.fileDuration}")
        StringBuilder().append(String::class.java.simpleName).append(' ')
            .append("progress = $progress")

        // A watched item always shows a full bar, whatever its saved position.
        if (data.isWatched) {
            itemView.findViewById<ProgressBar>(ViewIds.pbWatched).progress = 100
        } else {
            itemView.findViewById<ProgressBar>(ViewIds.pbWatched).progress = progress
        }
        itemView.findViewById<ImageButton>(ViewIds.btnMore).setOnClickListener { v: View ->
            onItemClicked(
                this,
                data,
                v
            )
        }

    }

    companion object {
        /**
         * Gets the holder passed in explicitly; clicks are dropped when no listener was supplied.
         */
        private fun onItemClicked(
            vh: MovieCardViewHolder,
            data: File1,
            v: View
        ) {
            if (vh.clickListener != null) {
                vh.clickListener.onItemClick(data, v)
            }
        }
    }
}
