/*
 * Country payload: its id and title plus one page of its Movies, each field filled from the named
 * JSON key.
 */
package uz.turontelecom.garratix.core.client.models.countryView

import androidx.annotation.Keep
import java.io.Serializable
import com.google.gson.annotations.SerializedName
@Keep
data class Data(
    @SerializedName("id")
    var id: Int,

    @SerializedName("title")
    var title: String,

    @SerializedName("movies")
    var movies: Movies

) : Serializable
