/*
 * Binds one Movie to a catalog row. It loads the poster through the injected Glide RequestManager,
 * switches the new, quality, age-limit and provider badges on or off, fills the title and the
 * year/genre line, and routes row clicks to the listener. Each badge branch sets visibility in
 * both directions, so a recycled view never keeps the previous item's badges. Views are looked up
 * by id on every bind and are not cached.
 */
package app.ui.adapter

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import uz.turontelecom.garratix.R.id as ViewIds
import app.prefs.PrefKeys
import app.adapters.MovieListAdapter
import com.bumptech.glide.RequestManager
import java.util.Locale
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.videoList.Movie

/**
 * ViewHolder for video list items
 */
class CatalogMovieViewHolder(
    itemView: View,
    private val listener: MovieListAdapter.ItemClickListener?,
    private val glide: RequestManager
) : RecyclerView.ViewHolder(itemView) {


    fun bind(data: Movie) {
        // Disk caching is turned off, so each bind fetches the poster again unless it is in
        // memory; the placeholder shows meanwhile. The !! makes a layout without posterImage fail
        // here with a NullPointerException.
        glide.load(data.poster)
            .apply(
                com.bumptech.glide.request.RequestOptions()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.placeh_poster)
            )
            .into(itemView.findViewById<ImageView>(ViewIds.posterImage)!!)

        if (data.isNew) {
            itemView.findViewById<ImageView>(ViewIds.newBadge).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(ViewIds.newBadge).visibility = View.GONE
        }

        // The comparison ignores case, so an SD-quality movie in any casing hides the label.
        // Locale.ROOT keeps the upper-casing the same whatever the device locale.
        if (!data.quality.equals(PrefKeys.getSdKey(), true)) {
            itemView.findViewById<TextView>(ViewIds.qualityText).visibility = View.VISIBLE
            if (data.quality.equals(PrefKeys.getThreeDKey(), true)) {
                itemView.findViewById<TextView>(ViewIds.qualityText).text = "3D"
            } else {
                // Underscores become spaces before upper-casing, so a quality of "full_hd" is
                // shown as "FULL HD".
                itemView.findViewById<TextView>(ViewIds.qualityText).text =
                    data.quality.replace("_", " ")
                        .uppercase(Locale.ROOT)
            }
        }
        else{
            itemView.findViewById<TextView>(ViewIds.qualityText).visibility = View.GONE
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            itemView.findViewById<TextView>(ViewIds.titleText).text
            Html.fromHtml(data.title, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            itemView.findViewById<TextView>(ViewIds.titleText).text = Html.fromHtml(data.title)
        }
        itemView.findViewById<TextView>(ViewIds.titleText).text = data.title
        var text_genres = ""
        var i = 0
        // Each genre title is appended followed by a comma, and an empty list leaves the string
        // empty.
        while (i < data.genres.size) {
            text_genres += data.genres[i].title + ","
            i++
        }
        // For year 2020 and genres Drama and Comedy this sets "2020,Drama,Comedy,".
        itemView.findViewById<TextView>(ViewIds.yearGenresText).text = "${data.year},$text_genres"

        // The click passes the bound Movie and the row view; with a null listener the click does
        // nothing.
        itemView.setOnClickListener {
            listener?.onItemClick(data, itemView)
        }


        // An age limit of 16 is shown as "16+"; zero or any negative value hides the label.
        if (data.ageLimit > 0) {
            itemView.findViewById<AppCompatTextView>(ViewIds.ageLimitText).visibility = View.VISIBLE
            itemView.findViewById<AppCompatTextView>(ViewIds.ageLimitText).text = "${data.ageLimit}+"
        } else {
            itemView.findViewById<AppCompatTextView>(ViewIds.ageLimitText)?.visibility = View.GONE
        }
        // cardType is matched exactly and case-sensitively; any other value, including an empty
        // one, hides both provider badges.
        when (data.cardType) {
            "amediateka" -> {
                itemView.findViewById<AppCompatImageView>(ViewIds.amediatekaBadge)?.visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(ViewIds.moreTvBadge)?.visibility = View.GONE
            }
            "moretv" -> {
                itemView.findViewById<AppCompatImageView>(ViewIds.amediatekaBadge)?.visibility = View.GONE
                itemView.findViewById<AppCompatImageView>(ViewIds.moreTvBadge)?.visibility = View.VISIBLE
            }
            else -> {
                itemView.findViewById<AppCompatImageView>(ViewIds.amediatekaBadge)?.visibility = View.GONE
                itemView.findViewById<AppCompatImageView>(ViewIds.moreTvBadge)?.visibility = View.GONE
            }
        }
    }

}
