/*
 * Gson-mapped genre entry with an id and title; it is not Serializable.
 */
package uz.turontelecom.core.models.filter

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Genre(
    @SerializedName("id")
    var id: Int,
    @SerializedName("title")
    var title: String
)
