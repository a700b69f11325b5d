package uz.turontelecom.garratix.core.client.models.movieCollection

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
@Keep
data class Data(
    @c_2("description")
    var description: String,
    @c_2("id")
    var id: Int,
    @c_2("movies")
    var movies: List<Movie>,
    @c_2("title")
    var title: String
) {
    /**
     * Each movie is printed through Movie.toString, so this text grows with the length of the
     * movies list.
     */
    override fun toString(): String {
        return "Data(description='$description', id=$id, movies=$movies, title='$title')"
    }
}
