/*
 * Gson model of one people record: a name in two forms, a photo, role flags and a paged Movies
 * block.
 */
package uz.turontelecom.garratix.core.client.models.people

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class Data(
    @SerializedName("id")
    var id: Int,
    @SerializedName("full_name")
    var fullName: String,
    @SerializedName("full_name_en")
    var fullNameEn: String,
    @SerializedName("photo")
    var photo: String,
    @SerializedName("actor")
    var actor: Boolean,
    @SerializedName("director")
    var director: Boolean,
    @SerializedName("producer")
    var producer: Boolean,
    @SerializedName("scenarist")
    var scenarist: Boolean,
    @SerializedName("movies")
    var movies: Movies
)
