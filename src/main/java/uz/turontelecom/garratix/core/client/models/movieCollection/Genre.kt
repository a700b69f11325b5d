package uz.turontelecom.garratix.core.client.models.movieCollection

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
@Keep
data class Genre(
    @c_2("id")
    var id: Int,
    @c_2("title")
    var title: String
) {
    /**
     * The quotes make an empty or space-only title visible, e.g. Genre(id=7, title=' ').
     */
    override fun toString(): String {
        return "Genre(id=$id, title='$title')"
    }
}
