/*
 * Holds one genre as an id and a title, read from JSON by Gson; the class is Serializable.
 */
package uz.turontelecom.garratix.core.client.models.movieCardResponse

import androidx.annotation.Keep
import java.io.Serializable
import com.google.gson.annotations.SerializedName

@Keep
data class Genre(
    @SerializedName("id")
    var id: Int,
    @SerializedName("title")
    var title: String
) : Serializable
