/*
 * Shows a list of MovieData in one of three row layouts, chosen by the type string fixed at
 * construction: "card" gives movie cards, "collection" gives banner tiles, and any other value
 * creates channel tiles. Rows are only ever appended, through addItems. Each bind fades the row
 * in, fills the holder matching the type and re-attaches its click handler. Card and channel
 * clicks go to the MovieClickListener from the first constructor, and collection clicks go to the
 * TvClickListener from the second. Whichever listener the chosen constructor did not set stays
 * null, and clicks that depend on it do nothing.
 */
package app.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.prefs.FadeAnimator
import app.prefs.PrefKeys
import uz.turontelecom.garratix.R.id as ViewIds
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.MovieData
import java.util.Locale

class HomeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set only by the first constructor and read by the card and channel holders, so it is null
     * when the adapter was built with a TvClickListener.
     */
    private var tvListener: MainAdapter.MovieClickListener? = null
    /**
     * Set only by the second constructor and read by the collection holder; outside code can read
     * it but not replace it.
     */
    var bannerListener: MainAdapter.TvClickListener? = null
        private set

    /**
     * Grows only through addItems; nothing here removes or reorders entries, so positions stay
     * stable once notified.
     */
    private val movies: MutableList<MovieData> = ArrayList()
    /**
     * The same key for every row, which is why onCreateViewHolder ignores viewType and each holder
     * can be cast back by this value alone.
     */
    private val type: String

    /**
     * Use with "card" or "iptv", whose holders report clicks to the MovieClickListener.
     */
    constructor(context: Context, type: String, tvClickListener: MainAdapter.MovieClickListener) {
        Glide.with(context.applicationContext)
        this.type = type
        tvListener = tvClickListener
    }

    /**
     * Use with "collection", whose holder reports clicks to the TvClickListener.
     */
    constructor(context: Context, type: String, tvClickListener: MainAdapter.TvClickListener) {
        Glide.with(context.applicationContext)
        this.type = type
        bannerListener = tvClickListener
    }

    fun addItems(items: List<MovieData>) {
        // The old size is the first new position: with 10 rows and 5 added, positions 10 to 14 are
        // reported as inserted, and an empty list reports a zero-length range.
        val start = movies.size
        movies.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    override fun getItemCount() = movies?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Runs on every bind, including recycled rows, so each row appearing on screen fades from
        // alpha 0.3 to fully opaque.
        FadeAnimator.fade(holder.itemView, 0.3f, 1f)
        // Each cast holds because the holder was created from the same type string; the channel
        // holder also receives the whole list so its click can pass it on.
        when (type) {
            "collection" -> (holder as CollectionViewHolder).bind(movies[position])
            "card" -> (holder as CardViewHolder).bind(movies[position])
            "iptv" -> (holder as TvViewHolder).bind(movies[position], movies)
        }
    }

    /**
     * Every holder in one adapter has the same class, so viewType plays no part in the choice.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when {
            type == "card" -> CardViewHolder(
                inflater.inflate(
                    R.layout.item_main_movie,
                    parent,
                    false
                )
            )
            type == "collection" -> CollectionViewHolder(
                inflater.inflate(
                    R.layout.item_home_collection,
                    parent,
                    false
                )
            )
            else -> TvViewHolder(inflater.inflate(R.layout.item_main_tv, parent, false))
        }
    }

    inner class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val poster: ImageView = view.findViewById(R.id.mainVideoImageView)
        private val newBadge: ImageView = view.findViewById(R.id.rowBaseVideoNewImageView)
        private val title: TextView = view.findViewById(R.id.mainVideoTitle)
        private val description: TextView = view.findViewById(R.id.mainVideoDescription)
        private val quality: TextView = view.findViewById(R.id.rowBaseVideoQuality)
        private val container: LinearLayout = view.findViewById(R.id.item_view)

        @SuppressLint("SetTextI18n")
        fun bind(homeMovies: MovieData) {
            // Re-attached on each bind so a recycled row reports the item it now shows rather than
            // the one it showed before.
            container.setOnClickListener { view -> onItemClick(homeMovies, view) }

            Glide.with(poster)
                .load(homeMovies.poster)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.placeh_poster)
                )
                .into(poster)

            var genres = ""
            // Builds a comma-joined genre string: genres [Drama, null, Comedy] become
            // "Drama,Comedy". Later null titles are skipped, and a null list throws through !!.
            if (homeMovies.genres!!.size > 0) {
                genres = homeMovies.genres!![0].title
                for (i in 1 until homeMovies.genres!!.size) {
                    if (homeMovies.genres!![i].title != null)
                        genres = genres + "," + homeMovies.genres!![i].title
                }
            }

            title.text = homeMovies.title
            // toLong() drops any fraction, so a year of 2019 with the genres above reads
            // "2019,Drama,Comedy", or "2019," when there are no genres.
            description.text = homeMovies.year!!.toLong().toString() + "," + genres

            if (homeMovies.isNew!!) {
                newBadge.visibility = View.VISIBLE
            } else {
                newBadge.visibility = View.GONE
            }

            // A limit of 16 shows "16+"; zero or less hides the label, and a null limit throws
            // through !!.
            if (homeMovies.ageLimit!! > 0) {
                itemView.findViewById<AppCompatTextView>(ViewIds.ageLimitText).text =
                    homeMovies.ageLimit.toString() + "+"
                itemView.findViewById<AppCompatTextView>(ViewIds.ageLimitText).visibility = View.VISIBLE
            } else
                itemView.findViewById<AppCompatTextView>(ViewIds.ageLimitText)?.visibility = View.GONE

            // Compared case-insensitively: the SD key hides the badge and the 3D key shows "3D".
            // Any other value, such as "full_hd", has underscores turned into spaces and is
            // upper-cased with Locale.ROOT to give "FULL HD", so the result does not depend on the
            // device language.
            if (!homeMovies.quality.equals(PrefKeys.getSdKey(), true)) {
                quality.visibility = View.VISIBLE
                quality.text = if (homeMovies.quality.equals(
                        PrefKeys.getThreeDKey(),
                        true
                    )
                ) "3D" else homeMovies.quality.replace(
                    "_",
                    " "
                ).uppercase(Locale.ROOT)
            } else
                quality.visibility = View.GONE

            // catalogs
            when (homeMovies.cardType) {
                "amediateka" -> {
                    // Every branch sets both logos, so a recycled row never keeps the previous
                    // item's logo; the safe calls let layouts without these views pass silently.
                    itemView.findViewById<AppCompatImageView>(ViewIds.amediatekaLogo)?.visibility = View.VISIBLE
                    itemView.findViewById<AppCompatImageView>(ViewIds.moretvLogo)?.visibility = View.GONE
                }
                "moretv" -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.amediatekaLogo)?.visibility = View.GONE
                    itemView.findViewById<AppCompatImageView>(ViewIds.moretvLogo)?.visibility = View.VISIBLE
                }
                else -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.amediatekaLogo)?.visibility = View.GONE
                    itemView.findViewById<AppCompatImageView>(ViewIds.moretvLogo)?.visibility = View.GONE
                }
            }
        }

        /**
         * Does nothing when the adapter was built with a TvClickListener.
         */
        private fun onItemClick(homeMovies: MovieData, view: View) {
            if (tvListener != null) {
                tvListener?.onItemSelected(homeMovies, view)
            }
        }
    }

    /**
     * Shows a poster and a title and reports clicks to bannerListener.
     */
    inner class CollectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: ImageView = itemView.findViewById(R.id.image_item_collection)
        private val title: TextView = itemView.findViewById(R.id.title_item_collection)
        private val container: ConstraintLayout = itemView.findViewById(R.id.item_collection)

        fun bind(homeBanner: MovieData) {
            Glide.with(image)
                .load(homeBanner.poster)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.placeh_poster)
                )
                .into(image)

            title.text = homeBanner.title

            container.setOnClickListener { view -> onItemClick(homeBanner, view) }
        }

        /**
         * Only fires when the adapter was built with the TvClickListener constructor.
         */
        private fun onItemClick(homeBanner: MovieData, view: View) {
            if (bannerListener != null) {
                bannerListener?.onTvClick(homeBanner, view)
            }
        }
    }

    /**
     * Shows a channel icon, its title, an HD badge and a lock icon, and reports clicks together
     * with the full list.
     */
    inner class TvViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        private val poster: ImageView = v.findViewById(R.id.mainTvImageView)
        private val lockIcon: ImageView = v.findViewById(R.id.channelLock)
        private val title: TextView = v.findViewById(R.id.mainTvTitle)
        private val quality: TextView = v.findViewById(R.id.rowBaseVideoQuality)
        private val container: LinearLayout = v.findViewById(R.id.item_tv)

        @SuppressLint("SetTextI18n")
        fun bind(tv: MovieData, movies: List<MovieData>) {
            container.setOnClickListener { view -> onItemClick(tv, movies, view) }

            // Only a value of exactly 1 shows the "HD" badge; any other value hides it.
            if (tv.isHDTV == 1) {
                quality.text = "HD"
                quality.visibility = View.VISIBLE
            } else {
                quality.visibility = View.GONE
            }

            // an unknown lock state leaves the icon as it is
            val isLock = tv.isLock
            if (isLock != null) {
                if (isLock) {
                    if (lockIcon != null) lockIcon.visibility = View.VISIBLE
                } else {
                    if (lockIcon != null) lockIcon.visibility = View.GONE
                }
            }

            // Loads the channel icon, not the poster, and uses a channel-specific placeholder
            // while it loads.
            Glide.with(poster)
                .load(tv.getmChannelIcon())
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.placeh_tvchannel)
                )
                .into(poster)

            title.text = tv.title
        }

        private fun onItemClick(tv: MovieData, movies: List<MovieData>, view: View) {
            if (tvListener != null) {
                // Passes the clicked channel, its view and the adapter's whole list, so the
                // receiver can work with the neighbouring channels.
                tvListener?.onMovieClick(tv, view, movies)
            }
        }
    }
}
