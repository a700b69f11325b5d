/*
 * RecyclerView adapter that shows snapshot images. Glide loads each one with disk and memory
 * caching turned off and a placeholder until it arrives. setSnapshots replaces the whole list and
 * redraws every row. A null argument keeps the previous list. Tapping an image sends
 * OnSnapshotClickListener two things: every non-null image URL in the list, and the tapped image's
 * index among those URLs.
 */
package app.snapshot

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.NonNull
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.movieCardResponse.Snapshot

class SnapshotAdapter(private val context: Context) : RecyclerView.Adapter<SnapshotAdapter.SnapshotViewHolder>() {
    private var snapshots: List<Snapshot> = ArrayList()
    /**
     * Glide requests are tied to the context given to the adapter.
     */
    private val requestManager: RequestManager = Glide.with(context)
    private var clickListener: OnSnapshotClickListener? = null

    // The listener is accepted but not kept.
    fun setSnapshotListener(snapshotListener: OnSnapshotListener) {
    }

    fun setClickListener(listener: OnSnapshotClickListener?) {
        clickListener = listener
    }

    fun setSnapshots(list: List<Snapshot>?) {
        if (list != null) {
            snapshots = list
            notifyDataSetChanged()
        }
    }

    interface OnSnapshotListener
    interface OnSnapshotClickListener {
        fun onSnapshotClick(imgList: ArrayList<String?>?, position: Int)
    }

    @NonNull
    @Override
    override fun onCreateViewHolder(@NonNull viewGroup: ViewGroup, i: Int): SnapshotViewHolder {
        // Inflating with a null parent means the row root's layout_ attributes are not applied by
        // the RecyclerView.
        return SnapshotViewHolder(
            LayoutInflater.from(context).inflate(R.layout.row_video_snapshot_item, null)
        )
    }

    @Override
    override fun onBindViewHolder(@NonNull holder: SnapshotViewHolder, position: Int) {
        // With both caches skipped, each bind fetches the image again, including rebinding after
        // scrolling.
        requestManager.load(snapshots[position].image)
            .apply(RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true))
            .placeholder(R.drawable.placeh_tvchannel).into(holder.imageView)
    }

    @Override
    override fun getItemCount(): Int {
        return if (snapshots.isEmpty()) 0 else snapshots.size
    }

    inner class SnapshotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val imageView: ImageView

        init {
            imageView = itemView.findViewById(R.id.imageView)
            val container: CardView = itemView.findViewById(R.id.trailerLayout)
            // Only the image receives taps, not the rest of the row.
            imageView.setOnClickListener(this)
        }

        @Override
        override fun onClick(v: View) {
            if (clickListener != null) {
                // Only non-null images are collected, and the position passed below is counted over
                // those images only.
                val imgUrls = ArrayList<String?>()
                // If the row is no longer bound, this is RecyclerView.NO_POSITION (-1). Then no
                // index is below it, and imgPosition stays 0.
                val adapterPosition = getAdapterPosition()
                var imgPosition = 0
                for (i in snapshots.indices) {
                    if (snapshots[i].image != null) {
                        imgUrls.add(snapshots[i].image)
                        // Example: images [a, null, c] and a tap on c at position 2 give imgUrls
                        // [a, c] and imgPosition 1. A tap on the null row at position 1 also gives
                        // 1, which points at c.
                        if (i < adapterPosition) imgPosition++
                    }
                }
                clickListener?.onSnapshotClick(imgUrls, imgPosition)
            }
        }
    }
}
