/*
 * Shows VideoCacheEntity items as RecyclerView rows and reflects their download state from a
 * DownloadTracker. A full bind fills poster, title, year, ratings, country and genre text and
 * quality, then refreshes the download state. A bind whose payloads contain "progress", as sent by
 * notifyItemChanged(position, "progress"), only redoes the download-state part without rebinding
 * the row. The click listener and tracker are set on the adapter and read by the inner view
 * holder: the listener when a holder is created, the tracker on each state update.
 */
package app.offline.list

import android.graphics.Color
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.download.DownloadTracker
import app.prefs.FadeAnimator
import app.prefs.PrefKeys
import uz.turontelecom.garratix.R.id as ViewIds
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.offline.Download
import com.google.android.material.progressindicator.LinearProgressIndicator
import dao.VideoCacheEntity
import java.util.Locale
import com.bumptech.glide.load.engine.DiskCacheStrategy
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.movieCardResponse.Data

class OfflineMovieAdapter : RecyclerView.Adapter<OfflineMovieAdapter.ItemViewHolder>() {

    /**
     * Indexes in this list are the adapter positions used by onBindViewHolder.
     */
    val items = ArrayList<VideoCacheEntity>()
    private var itemClickListener: OnItemClickListener? = null
    private var downloadManager: DownloadTracker? = null

    /**
     * Does not notify RecyclerView, so the rows shown change only after a following notify call,
     * such as the one in addItems.
     */
    fun clearItems() {
        items.clear()
    }

    /**
     * RecyclerView calls the payload overload below, which does all binding; an empty payload list
     * there leads to a full bind.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Ничего
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads for one position can be merged into one list, so any "progress" entry selects
        // the partial update.
        if (payloads.contains("progress")) {
            // Обновляем только статус загрузки
            val video = items[position]
            holder.updateDownloadState(video)
        } else {
            // Полное связывание
            FadeAnimator.fade(holder.itemView, 0.3f, 1f)
            val video = items[position]
            holder.bind(video)

        }
    }

    /**
     * The listener is captured here, so one set later reaches only holders created afterwards.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_offline_movie_item, parent, false),
            itemClickListener
        )

    fun setDownloadManager(manager: DownloadTracker?) {
        this.downloadManager = manager
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Appends to the current items; to replace the list, call clearItems first.
     */
    fun addItems(listData: ArrayList<VideoCacheEntity>) {
        items.addAll(listData)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }


    interface OnItemClickListener {
        fun onItemClick(view: View, item: Any?)
    }

    /**
     * Inner so it can read the adapter's downloadManager at each state update.
     */
    inner class ItemViewHolder(
        itemView: View,
        private val listener: OnItemClickListener?
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Removes only one trailing comma, e.g. "USA,Drama," becomes "USA,Drama"; null and empty
         * text come back unchanged.
         */
        private fun trimTrailingComma(text: String?): String? {
            var l = text
            if (l != null && l.isNotEmpty() && l[l.length - 1] == ',') {
                l = l.substring(0, l.length - 1)
            }
            return l
        }

        fun bind(entity: VideoCacheEntity) {

            val item: Data = entity.video
            val quality = item.quality
            // DiskCacheStrategy.NONE keeps the poster out of Glide's disk cache, so it is fetched
            // again when not in memory.
            Glide.with(itemView)
                .load(item.poster)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.placeh_poster)
                )
                .placeholder(R.drawable.placeh_poster).into(itemView.findViewById<ImageView>(ViewIds.posterImage))
            // API 24 and later use the flag form of fromHtml; older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                itemView.findViewById<TextView>(ViewIds.titleText).text =
                    Html.fromHtml(item.title, Html.FROM_HTML_MODE_LEGACY)
            } else {
                itemView.findViewById<TextView>(ViewIds.titleText).text = Html.fromHtml(item.title)
            }
            // Reads the title just set, so it must follow it, e.g. episode 3 gives the serial
            // string + " - 3 : " + title.
            if (entity.isSerial) {
                println(entity.file.serialEpisode)
                itemView.findViewById<TextView>(ViewIds.titleText).text =
                    itemView.context.getString(R.string.serial) + " - " + entity.file.serialEpisode + " : " + itemView.findViewById<TextView>(ViewIds.titleText).text
            }

            itemView.findViewById<TextView>(ViewIds.yearText).text = item.year.toString()
            itemView.findViewById<TextView>(ViewIds.imdbRatingText).text = item.imdbRating.toString()
            itemView.findViewById<TextView>(ViewIds.kpRatingText).text = item.kpRating.toString()
            // Countries then genres, each followed by a comma, e.g. "USA,Drama,Comedy,", trimmed
            // at the end before display.
            var names = ""

            val countries = item.countries
            if (countries != null) {
                for (m in countries) {
                    names += m.title + ","
                }
            }

            item.genres?.let {
                for (m in it) {
                    names += m.title + ","
                }
            }

            // Null or SD quality hides the label; the 3D key shows "3D"; anything else is shown
            // with underscores as spaces in upper case, e.g. "full_hd" becomes "FULL HD", using
            // Locale.ROOT so the result does not depend on the device language.
            if (quality != null && !quality.equals(PrefKeys.getSdKey(), ignoreCase = true)) {
                itemView.findViewById<TextView>(ViewIds.qualityText).visibility = View.VISIBLE
                if (quality.equals(PrefKeys.getThreeDKey(), ignoreCase = true)) {
                    itemView.findViewById<TextView>(ViewIds.qualityText).text = "3D"
                } else {
                    itemView.findViewById<TextView>(ViewIds.qualityText).text =
                        quality.replace("_", " ")
                            .uppercase(Locale.ROOT)
                }
            } else {
                itemView.findViewById<TextView>(ViewIds.qualityText).visibility = View.GONE
            }
            itemView.findViewById<TextView>(ViewIds.genresText).text = trimTrailingComma(names)
            // The row and the action button pass the same entity, so the receiver tells them apart
            // by the view argument.
            itemView.setOnClickListener {
                listener?.onItemClick(
                    itemView,
                    entity
                )
            }
            itemView.findViewById<ImageButton>(ViewIds.actionButton).setOnClickListener {
                listener?.onItemClick(it, entity)
            }

            // Ends the full bind so the status area matches the entity just bound.
            updateDownloadState(entity)
        }

        fun updateDownloadState(entity: VideoCacheEntity) {
            val progress = itemView.findViewById<LinearProgressIndicator>(
                ViewIds.downloadProgress
            )
            // Looked up by videoId; when no download is returned nothing in the status area
            // changes, so a recycled row keeps what its previous bind set.
            val download = downloadManager?.getDownload(entity.videoId)
            if (download != null) {
                when (download.state) {

                    Download.STATE_QUEUED -> {
                        itemView.findViewById<TextView>(ViewIds.downloadStatusText).setTextColor(Color.YELLOW)
                        itemView.findViewById<TextView>(ViewIds.downloadStatusText).text =
                            "В очереди"
                        itemView.findViewById<TextView>(ViewIds.downloadStatusText)?.visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.genresText)?.visibility = View.GONE
                        itemView.findViewById<TextView>(ViewIds.downloadSizeText)?.visibility = View.GONE
                    }

                    Download.STATE_DOWNLOADING -> {
                        itemView.findViewById<TextView>(ViewIds.downloadStatusText).setTextColor(Color.GREEN)
                        itemView.findViewById<TextView>(ViewIds.downloadStatusText).text =
                            "Скачивание... " + download.percentDownloaded.toInt() + "%"

                        // Integer division by 1,048,576, so 5,500,000 bytes show as "5 MB".
                        itemView.findViewById<TextView>(ViewIds.downloadSizeText).text =
                            (download.bytesDownloaded / (1024 * 1024)).toString() + " MB"

                        itemView.findViewById<TextView>(ViewIds.downloadSizeText)?.visibility = View.VISIBLE

                        itemView.findViewById<TextView>(ViewIds.downloadStatusText)?.visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.genresText)?.visibility = View.GONE
                        download.percentDownloaded.toString()

                    }
                    else -> {
                        // A completed download brings the genre line back and hides the size and
                        // progress bar.
                        if (download.state == Download.STATE_COMPLETED) {
                            itemView.findViewById<TextView>(ViewIds.downloadStatusText)?.visibility = View.GONE
                            progress.visibility = View.GONE
                            itemView.findViewById<TextView>(ViewIds.genresText)?.visibility = View.VISIBLE
                            itemView.findViewById<TextView>(ViewIds.downloadSizeText)?.visibility = View.GONE
                        }
                        // Any other state: clear the status text and leave the progress bar untouched
                        itemView.findViewById<TextView>(ViewIds.downloadStatusText)?.visibility = View.GONE
                        itemView.findViewById<TextView>(ViewIds.downloadStatusText).text = ""
                        return
                    }
                }
                // Reached only for queued and downloading states, since the else branch returns
                // first.
                progress.visibility = View.VISIBLE
                progress.progress = download.percentDownloaded.toInt()
            }
        }
    }
}
