package uz.turontelecom.garratix.core.client.models.countryView

import androidx.annotation.Keep
import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2
/**
 * Fields are var, so the parsed object can be changed in place.
 */
@Keep
data class Data(
    @c_2("id")
    var id: Int,

    @c_2("title")
    var title: String,

    @c_2("movies")
    var movies: Movies

) : Serializable
