package uz.turontelecom.garratix.core.client.models.movieCardResponse

import androidx.annotation.Keep

import java.io.Serializable
import java.util.ArrayList

import com.google.gson.annotations.SerializedName

import uz.turontelecom.garratix.core.client.models.seasons.DataModule

/**
 * Gson builds this without calling the constructor, because moduleId has no default and so no
 * no-argument constructor exists. The "garratix" cardType default therefore applies only when
 * Kotlin code creates the object; a response lacking card_type yields null. Every nested type must
 * also be Serializable, or Java serialization throws NotSerializableException.
 */
@Keep
data class Data(

    @SerializedName("title")
    var title: String,
    @SerializedName("age_limit")
    var ageLimit: Int,
    @SerializedName("budget")
    var budget: String,
    @SerializedName("quality")
    var quality: String,
    @SerializedName("countries")
    var countries: ArrayList<DataModule>,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("description")
    var description: String,
    @SerializedName("files")
    var file1s: ArrayList<File1>,
    @SerializedName("genres")
    var genres: ArrayList<DataModule>,
    @SerializedName("snapshots")
    var snapshots: ArrayList<Snapshot>,
    @SerializedName("comment")
    var comment: Comment,
    @SerializedName("id")
    var id: Int,
    @SerializedName("imdb_rating")
    var imdbRating: Double,
    @SerializedName("is_favourite")
    var isFavourite: Boolean,
    @SerializedName("is_free")
    var isFree: Boolean,
    @SerializedName("is_serial")
    var isSerial: Boolean,
    @SerializedName("kp_rating")
    var kpRating: Double,
    @SerializedName("movie_slug")
    var movieSlug: String,
    @SerializedName("people")
    var people: ArrayList<People>,
    @SerializedName("poster")
    var poster: String,
    @SerializedName("related")
    var related: ArrayList<RelatedMovies>,
    @SerializedName("slogan")
    var slogan: String,
    @SerializedName("title_en")
    var titleEn: String,
    @SerializedName("upload_time")
    var uploadTime: Int,
    @SerializedName("year")
    var year: Int,
    @SerializedName("card_type")
    var cardType: String? = "garratix",
    @SerializedName("module_id") val moduleId: Int?

) : Serializable
