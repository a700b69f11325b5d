/*
 * Holds one movie collection: its id, title, description and the list of movies that Gson parses
 * into it.
 */
package uz.turontelecom.garratix.core.client.models.movieCollection

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class Data(
    @SerializedName("description")
    var description: String,
    @SerializedName("id")
    var id: Int,
    @SerializedName("movies")
    var movies: List<Movie>,
    @SerializedName("title")
    var title: String
) {
    override fun toString(): String {
        // Each movie prints through Movie's own toString, so the text grows with the list.
        return "Data(description='$description', id=$id, movies=$movies, title='$title')"
    }
}
