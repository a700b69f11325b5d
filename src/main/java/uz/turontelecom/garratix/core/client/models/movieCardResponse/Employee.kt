/*
 * Holds one person read from JSON; Gson fills each field by its snake_case key, and the class
 * supports Java serialization.
 */
package uz.turontelecom.garratix.core.client.models.movieCardResponse

import androidx.annotation.Keep
import java.io.Serializable
import com.google.gson.annotations.SerializedName

@Keep
data class Employee(
    @SerializedName("full_name")
    var fullName: String,
    @SerializedName("full_name_en")
    var fullNameEn: String,
    @SerializedName("id")
    var id: Int,
    @SerializedName("photo")
    var photo: String
) : Serializable
