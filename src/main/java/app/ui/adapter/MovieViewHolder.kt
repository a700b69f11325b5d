/*
 * Binds one history-list item. A MovieData fills the poster, title, year, both ratings, the
 * quality label and a combined country-and-genre line, and makes the row clickable. A null item
 * hides the whole row, and any other type leaves the view as it was. A click reports the holder's
 * adapter position together with the MovieData to the history listener.
 */
package app.ui.adapter

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uz.turontelecom.garratix.R.id as ViewIds
import app.prefs.PrefKeys
import app.adapters.HistoryAdapter
import java.util.Locale
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.MovieData

/**
 * ViewHolder for movie list items
 */
class MovieViewHolder(
    itemView: View,
    private val listener: HistoryAdapter.HistoryItemClickListener?
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Because a recycled row may hold a hidden state from an earlier null item, the MovieData
     * branch sets the row back to visible before filling it.
     */
    fun bind(data: Any?) {
        if (data is MovieData) {
            itemView.setVisibility(View.VISIBLE)

            // Glide.with(itemView) ties the request to the view's lifecycle; disk caching is off,
            // and the placeholder shows until the poster loads.
            com.bumptech.glide.Glide.with(itemView)
                .load(data.poster)
                .apply(
                    com.bumptech.glide.request.RequestOptions()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.placeh_poster)
                )
                .into(itemView.findViewById<ImageView>(ViewIds.posterImage))

            // Checking for null lets layouts that have no newBadge view go through bind without
            // crashing.
            if (data.isNew && itemView.findViewById<ImageView>(ViewIds.newBadge) != null) {
                itemView.findViewById<ImageView>(ViewIds.newBadge).visibility = View.VISIBLE
            } else if (itemView.findViewById<ImageView>(ViewIds.newBadge) != null) {
                itemView.findViewById<ImageView>(ViewIds.newBadge).visibility = View.GONE
            }

            // fromHtml turns tags and entities in the title into styled text, using the mode flag
            // on API 24 and later and the one-argument form on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                itemView.findViewById<TextView>(ViewIds.titleText).text =
                    Html.fromHtml(data.title, Html.FROM_HTML_MODE_LEGACY)
            } else {
                itemView.findViewById<TextView>(ViewIds.titleText).text = Html.fromHtml(data.title)
            }
            itemView.findViewById<TextView>(ViewIds.yearText).text = data.year.toString()
            itemView.findViewById<TextView>(ViewIds.imdbRatingText).text = data.ratingImdb.toString()
            itemView.findViewById<TextView>(ViewIds.kinopoiskRatingText).text = data.ratingKinopoisk.toString()

            // Countries come first and then genres, all in one string with a comma after each
            // title, and a null list is skipped. Countries [USA] and genres [Drama, Crime] give
            // "USA,Drama,Crime,", which trimTrailingComma turns into "USA,Drama,Crime".
            var str_genres = ""
            if(data.countries!=null) {
                var i = 0
                while (i < data.countries.size) {
                    str_genres += data.countries[i].title + ","
                    i++
                }
            }
            if(data.genres!=null) {
                var i = 0
                while (i < data.genres.size) {
                    str_genres += data.genres[i].title + ","
                    i++
                }
            }

            // The SD quality, in any casing, hides the label, and 3D is written out as "3D". Other
            // values have underscores turned into spaces and are upper-cased in Locale.ROOT.
            if (!data.quality.equals(PrefKeys.getSdKey(), true)) {
                itemView.findViewById<TextView>(ViewIds.qualityText).visibility = View.VISIBLE
                if (data.quality.equals(PrefKeys.getThreeDKey(), true)) {
                    itemView.findViewById<TextView>(ViewIds.qualityText).text = "3D"
                } else {
                    itemView.findViewById<TextView>(ViewIds.qualityText).text =
                        data.quality.replace("_", " ")
                            .uppercase(Locale.ROOT)
                }
            } else {
                itemView.findViewById<TextView>(ViewIds.qualityText).visibility = View.GONE
            }

            itemView.findViewById<TextView>(ViewIds.genresText).text = trimTrailingComma(str_genres)

            // adapterPosition is read when the click happens rather than at bind time, so it
            // follows later moves of the item in the list.
            itemView.setOnClickListener {
                listener?.onItemClick(
                    adapterPosition,
                    data
                )
            }

        } else if (data == null) {
            itemView.setVisibility(View.GONE)
        }
    }

    /**
     * Removes at most one trailing comma, so "a,," becomes "a,". Null and empty input are returned
     * unchanged.
     */
    fun trimTrailingComma(text: String?): String? {
        var result = text
        if (result != null && result.length > 0 && result[result.length - 1] == ',') {
            result = result.substring(0, result.length - 1)
        }
        return result
    }

}
