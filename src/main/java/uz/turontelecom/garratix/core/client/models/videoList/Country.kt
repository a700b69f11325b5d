/*
 * Holds a numeric id and a title read by Gson, and is Serializable so it can be passed as one
 * object.
 */
package uz.turontelecom.garratix.core.client.models.videoList

import androidx.annotation.Keep

import java.io.Serializable

import com.google.gson.annotations.SerializedName
@Keep
data class Country(
    @SerializedName("id")
    var id: Int,
    @SerializedName("title")
    var title: String
) : Serializable {

    /**
     * Same as the data class default text, except that the title is in quotes.
     */
    override fun toString(): String {
        return "Country(id=$id, title='$title')"
    }
}
