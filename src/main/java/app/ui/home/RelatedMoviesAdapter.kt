/*
 * Binds related movies into RecyclerView cards. Each bind loads the poster with Glide, fills the
 * title and a year-and-genres subtitle, toggles the new badge and the quality label, and fades the
 * row. setMovies swaps in the given list and redraws every row. A click on a card's layout passes
 * the movie and its view to the registered listener.
 */
package app.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import app.prefs.FadeAnimator
import app.prefs.PrefKeys
import com.bumptech.glide.load.engine.DiskCacheStrategy
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.movieCardResponse.RelatedMovies
import java.util.Locale

class RelatedMoviesAdapter(private val context: Context) :
    RecyclerView.Adapter<RelatedMoviesAdapter.MovieViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null
    private var movies = ArrayList<RelatedMovies>()
    private val requestManager: RequestManager

    init {
        // Built from the application context, so Glide ties these loads to the application
        // lifecycle rather than to a screen.
        this.requestManager = Glide.with(context.applicationContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_main_movie, parent, false)
        return MovieViewHolder(view)
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        // Called on every bind, so a recycled row scrolled back into view fades again.
        FadeAnimator.fade(holder.itemView, 0.2f, 1f)
        holder.bind(movies[position])
    }

    override fun getItemCount(): Int {
        return movies.size
    }

    fun setMovies(movies: ArrayList<RelatedMovies>) {
        // Keeps the caller's list itself, and notifyDataSetChanged rebinds all rows since no item
        // diff is computed.
        this.movies = movies
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(item: Any, view: View)
    }

    inner class MovieViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val posterImageView: ImageView = itemView.findViewById(R.id.mainVideoImageView)
        private val titleView: TextView = itemView.findViewById(R.id.mainVideoTitle)
        private val subtitleView: TextView = itemView.findViewById(R.id.mainVideoDescription)
        private val itemLayout: LinearLayout = itemView.findViewById(R.id.item_view)
        private val newBadgeView: ImageView = itemView.findViewById(R.id.rowBaseVideoNewImageView)
        private val qualityView: TextView = itemView.findViewById(R.id.rowBaseVideoQuality)

        @SuppressLint("SetTextI18n")
        fun bind(homeMovies: RelatedMovies) {
            // With disk caching off, a poster that is not in Glide's memory cache is downloaded
            // again.
            requestManager
                .load(homeMovies.poster)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.placeh_poster)
                )
                .into(posterImageView)

            titleView.text = homeMovies.title

            // Comma-separated genre titles, skipping missing titles after the first
            var genresStr: String? = ""

            if (homeMovies.genres.isNotEmpty()) {
                // Example: genres Drama, a null title and Comedy give Drama,Comedy, and year 2020
                // makes the subtitle 2020,Drama,Comedy; with no genres it is 2020, with a trailing
                // comma.
                genresStr = homeMovies.genres[0].title

                for (i in 1 until homeMovies.genres.size) {
                    if (homeMovies.genres[i].title != null) {
                        genresStr += "," + homeMovies.genres[i].title
                    }
                }
            }

            subtitleView.text = "${homeMovies.year},$genresStr"

            // Both branches set visibility because a recycled holder may still show the previous
            // movie's badge.
            if (homeMovies.isNew) {
                newBadgeView.visibility = View.VISIBLE
            } else {
                newBadgeView.visibility = View.GONE
            }

            // Quality equal to the SD key, ignoring case, hides the label; the 3D key shows 3D;
            // any other value has underscores turned to spaces and is upper-cased with
            // Locale.ROOT, so full_hd shows FULL HD whatever the device locale.
            if (!homeMovies.quality.equals(
                    PrefKeys.getSdKey(),
                    true
                )
            ) {
                qualityView.visibility = View.VISIBLE
                if (homeMovies.quality.equals(PrefKeys.getThreeDKey(), true)) {
                    qualityView.text = "3D"
                } else {
                    qualityView.text = homeMovies.quality.replace(
                        "_",
                        " "
                    ).uppercase(Locale.ROOT)
                }
            } else {
                qualityView.visibility = View.GONE
            }

            // The listener is read at click time, so one set after binding still receives clicks.
            itemLayout.setOnClickListener {
                onItemClickListener?.onItemClick(homeMovies, itemView)
            }

        }
    }
}
