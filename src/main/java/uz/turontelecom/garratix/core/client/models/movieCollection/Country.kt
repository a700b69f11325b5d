/*
 * Country id and title that Gson parses from a movie collection response.
 */
package uz.turontelecom.garratix.core.client.models.movieCollection

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class Country(
    @SerializedName("id")
    var id: Int,
    @SerializedName("title")
    var title: String
) {
    /**
     * Puts the title in quotes, unlike the generated data-class form.
     */
    override fun toString(): String {
        return "Country(id=$id, title='$title')"
    }
}
