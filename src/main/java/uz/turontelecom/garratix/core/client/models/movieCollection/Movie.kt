/*
 * Holds one movie of a collection, with its countries, genres, flags and poster, as Gson parses it
 * from JSON.
 */
package uz.turontelecom.garratix.core.client.models.movieCollection

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
/**
 * Gson sets fields by reflection, so a key missing from the JSON leaves an Int at 0, a Boolean
 * false, and a String or list null.
 */
@Keep
data class Movie(
    @SerializedName("countries")
    var countries: List<Country>,
    @SerializedName("genres")
    var genres: List<Genre>,
    @SerializedName("id")
    var id: Int,
    @SerializedName("is_favourite")
    var isFavourite: Boolean,
    @SerializedName("is_free")
    var isFree: Boolean,
    @SerializedName("is_new")
    var isNew: Boolean,
    @SerializedName("is_serial")
    var isSerial: Boolean,
    @SerializedName("poster")
    var poster: String,
    @SerializedName("quality")
    var quality: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("title_en")
    var titleEn: String,
    @SerializedName("year")
    var year: Int
) {
    override fun toString(): String {
        // Strings are quoted and lists print each element's own toString, e.g. genres=[Genre(id=5,
        // title='Drama')].
        return "Movie(countries=$countries, genres=$genres, id=$id, isFavourite=$isFavourite" +
            ", isFree=$isFree, isNew=$isNew, isSerial=$isSerial, poster='$poster'" +
            ", quality='$quality', title='$title', titleEn='$titleEn', year=$year)"
    }
}
