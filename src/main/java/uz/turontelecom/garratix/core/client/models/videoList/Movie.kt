package uz.turontelecom.garratix.core.client.models.videoList

import androidx.annotation.Keep

import java.io.Serializable

import com.google.gson.annotations.SerializedName
/**
 * titleEn is the only nullable field. The cardType default "garratix" and the ageLimit default 0
 * apply only when the constructor omits them. ageLimit is val, so it cannot be reassigned.
 */
@Keep
data class Movie(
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
    var titleEn: String?,
    @SerializedName("year")
    var year: Int,
    @SerializedName("card_type")
    var cardType: String = "garratix",
    @SerializedName("age_limit")
    val ageLimit: Int = 0
) : Serializable {

    // cardType and ageLimit are left out of the text form
    override fun toString(): String {
        return "Movie(countries=$countries, genres=$genres, id=$id, isFree=$isFree, isNew=$isNew, " +
                "isSerial=$isSerial, poster='$poster', quality='$quality', title='$title', titleEn=$titleEn, " +
                "year=$year)"
    }
}
