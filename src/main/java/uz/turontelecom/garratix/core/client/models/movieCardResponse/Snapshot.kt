/*
 * Holds one image of a movie card response, with the JSON key img read into image.
 */
package uz.turontelecom.garratix.core.client.models.movieCardResponse

import androidx.annotation.Keep
import java.io.Serializable
import com.google.gson.annotations.SerializedName
@Keep
data class Snapshot(
    @SerializedName("id")
    var id: Int,
    @SerializedName("img")
    var image: String
) : Serializable
