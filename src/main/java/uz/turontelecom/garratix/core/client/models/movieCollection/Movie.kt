package uz.turontelecom.garratix.core.client.models.movieCollection

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
/**
 * This has the same keys as RelatedMovies plus "is_favourite". It is not Serializable, so it
 * cannot be written with Java serialization.
 */
@Keep
data class Movie(
    @c_2("countries")
    var countries: List<Country>,
    @c_2("genres")
    var genres: List<Genre>,
    @c_2("id")
    var id: Int,
    @c_2("is_favourite")
    var isFavourite: Boolean,
    @c_2("is_free")
    var isFree: Boolean,
    @c_2("is_new")
    var isNew: Boolean,
    @c_2("is_serial")
    var isSerial: Boolean,
    @c_2("poster")
    var poster: String,
    @c_2("quality")
    var quality: String,
    @c_2("title")
    var title: String,
    @c_2("title_en")
    var titleEn: String,
    @c_2("year")
    var year: Int
) {
    /**
     * This prints every field and nests the country and genre lists. String fields are quoted,
     * e.g. poster='' for an empty poster.
     */
    override fun toString(): String {
        return "Movie(countries=$countries, genres=$genres, id=$id, isFavourite=$isFavourite" +
            ", isFree=$isFree, isNew=$isNew, isSerial=$isSerial, poster='$poster'" +
            ", quality='$quality', title='$title', titleEn='$titleEn', year=$year)"
    }
}
