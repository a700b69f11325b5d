package uz.turontelecom.garratix.core.client.models.people

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
/**
 * Distinct from videoList.Movie, which Movies.movieList holds; edits here do not change that
 * list's items.
 */
@Keep
data class Movie(
    @c_2("id")
    var id: Int,
    @c_2("poster")
    var poster: String,
    @c_2("title")
    var title: String,
    @c_2("title_en")
    var titleEn: String,
    @c_2("year")
    var year: Int,
    @c_2("countries")
    var countries: List<Country>,
    @c_2("genres")
    var genres: List<Genre>,
    @c_2("is_free")
    var isFree: Boolean,
    @c_2("quality")
    var quality: String,
    @c_2("is_new")
    var isNew: Boolean,
    @c_2("is_serial")
    var isSerial: Boolean
)
