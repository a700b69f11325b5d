/*
 * Describes one related movie in a movie card response, filled by Gson from the JSON keys named in
 * @SerializedName; Serializable lets the object and its lists go through Java serialization.
 */
package uz.turontelecom.garratix.core.client.models.movieCardResponse

import androidx.annotation.Keep
import java.io.Serializable
import com.google.gson.annotations.SerializedName
@Keep
data class RelatedMovies(
    @SerializedName("countries")
    var countries: List<Country>,
    @SerializedName("genres")
    var genres: List<Genre>,
    @SerializedName("id")
    var id: Int,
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
) : Serializable
