package uz.turontelecom.garratix.core.client.models.people

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
/**
 * Role flags are independent, so one person may be actor, director and producer together.
 */
@Keep
data class Data(
    @c_2("id")
    var id: Int,
    @c_2("full_name")
    var fullName: String,
    @c_2("full_name_en")
    var fullNameEn: String,
    @c_2("photo")
    var photo: String,
    @c_2("actor")
    var actor: Boolean,
    @c_2("director")
    var director: Boolean,
    @c_2("producer")
    var producer: Boolean,
    @c_2("scenarist")
    var scenarist: Boolean,
    @c_2("movies")
    var movies: Movies
)
