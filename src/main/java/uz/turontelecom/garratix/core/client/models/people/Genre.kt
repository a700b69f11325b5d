/*
 * Gson model that pairs a genre id with its title, used in Movie.genres.
 */
package uz.turontelecom.garratix.core.client.models.people

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class Genre(
    @SerializedName("id")
    var id: Int,
    @SerializedName("title")
    var title: String
)
