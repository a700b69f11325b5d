/*
 * Genre id and title that Gson parses from a movie collection response.
 */
package uz.turontelecom.garratix.core.client.models.movieCollection

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class Genre(
    @SerializedName("id")
    var id: Int,
    @SerializedName("title")
    var title: String
) {
    /**
     * Uses the same quoted form as Country: id 5 with title Drama gives Genre(id=5,
     * title='Drama').
     */
    override fun toString(): String {
        return "Genre(id=$id, title='$title')"
    }
}
