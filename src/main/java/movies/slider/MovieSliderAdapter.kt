/*
 * Shows a swipeable strip of movie banners in a ViewPager, with setMovies supplying the list that
 * sets the page count. For each page the pager asks for, instantiateItem inflates a row, starts a
 * cross-faded Glide load of the movie's banner photo into its image view, and attaches a tap
 * handler. destroyItem removes that page view again. Each page gets its own PosterLoadListener,
 * which hides that page's progress bar once Glide either delivers the image or fails.
 */
package movies.slider

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.adapters.MainAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.engine.GlideException
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.MovieData
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class MovieSliderAdapter(private val context: Context) : PagerAdapter() {
    private var movies: ArrayList<MovieData> = ArrayList()
    private val glide: RequestManager = Glide.with(context)

    private var movieClickListener: OnMovieClickListener? = null
    private var itemClickListener: MainAdapter.BannerClickListener? = null
    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it are what
     * getCount and taps see.
     */
    fun setMovies(movies: ArrayList<MovieData>) {
        this.movies = movies
        notifyDataSetChanged()
    }

    fun setItemClickListener(itemClickListener: MainAdapter.BannerClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun setMovieClickListener(movieClickListener: OnMovieClickListener?) {
        this.movieClickListener = movieClickListener
    }

    interface OnMovieClickListener {
        fun onMovieClick(movie: MovieData)
    }

    override fun getCount(): Int {
        return movies.size
    }

    /**
     * instantiateItem returns the page view itself as the page key, so a view matches a key only
     * when they are the same object.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater = LayoutInflater.from(context)
        val itemView = layoutInflater.inflate(R.layout.row_slider_item, container, false)
        val movieImageView = itemView.findViewById<ImageView>(R.id.rowSliderImageView)
        val movieProgress = itemView.findViewById<ProgressBar>(R.id.rowSliderProgress)
        glide.load(movies[position].getmBannerPhoto())
                .listener(PosterLoadListener(movieProgress))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(movieImageView)
        // Both listeners are read on each tap, so a listener set after the page was built still
        // fires. When both are set, the movie listener runs before the banner listener. The movie
        // is taken from the current list at this page's position.
        movieImageView.setOnClickListener { view ->
            if (movieClickListener != null) {
                movieClickListener!!.onMovieClick(movies[position])
            }
            if (itemClickListener != null) {
                itemClickListener!!.onBannerClick(movies[position], view)
            }
        }
        itemView.tag = position
        (container as ViewPager).addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    internal class PosterLoadListener(val progressBar: ProgressBar?) : RequestListener<Drawable?> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable?>,
            isFirstResource: Boolean
        ): Boolean {
            progressBar!!.visibility = View.GONE
            // Returning false lets Glide go on to update the target itself, as it normally would.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable?>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            progressBar!!.visibility = View.GONE
            return false
        }
    }
}
