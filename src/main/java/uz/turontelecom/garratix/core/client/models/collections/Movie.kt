/*
 * Describes one movie by id, title, description and poster string.
 */
package uz.turontelecom.garratix.core.client.models.collections

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Movie(

    @SerializedName("description")
    var description: String,

    @SerializedName("id")
    var id: Int,

    @SerializedName("poster")
    var poster: String,

    @SerializedName("title")
    var title: String
) {
    /**
     * String fields print in single quotes: id 5 and title Up give "Movie(description='…', id=5,
     * poster='…', title='Up')".
     */
    override fun toString(): String =
        "Movie(description='$description', id=$id, poster='$poster', title='$title')"
}
