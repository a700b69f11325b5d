package uz.turontelecom.garratix.core.client.models.videoList

import androidx.annotation.Keep

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2
/**
 * titleEn is the only nullable field. The cardType default "garratix" and the ageLimit default 0
 * apply only when the constructor omits them. ageLimit is val, so it cannot be reassigned.
 */
@Keep
data class Movie(
    @c_2("countries")
    var countries: List<Country>,
    @c_2("genres")
    var genres: List<Genre>,
    @c_2("id")
    var id: Int,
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
    var titleEn: String?,
    @c_2("year")
    var year: Int,
    @c_2("card_type")
    var cardType: String = "garratix",
    @c_2("age_limit")
    val ageLimit: Int = 0
) : Serializable {

    // cardType and ageLimit are left out of the text form
    override fun toString(): String {
        return "Movie(countries=$countries, genres=$genres, id=$id, isFree=$isFree, isNew=$isNew, " +
                "isSerial=$isSerial, poster='$poster', quality='$quality', title='$title', titleEn=$titleEn, " +
                "year=$year)"
    }
}
