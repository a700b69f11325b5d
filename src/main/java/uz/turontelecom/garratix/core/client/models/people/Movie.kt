/*
 * Gson model of one film entry: a title in two forms, a year, Country and Genre lists, a quality
 * string and free, new and serial flags. Movies.movieList does not hold this type.
 */
package uz.turontelecom.garratix.core.client.models.people

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class Movie(
    @SerializedName("id")
    var id: Int,
    @SerializedName("poster")
    var poster: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("title_en")
    var titleEn: String,
    @SerializedName("year")
    var year: Int,
    @SerializedName("countries")
    var countries: List<Country>,
    @SerializedName("genres")
    var genres: List<Genre>,
    @SerializedName("is_free")
    var isFree: Boolean,
    @SerializedName("quality")
    var quality: String,
    @SerializedName("is_new")
    var isNew: Boolean,
    @SerializedName("is_serial")
    var isSerial: Boolean
)
