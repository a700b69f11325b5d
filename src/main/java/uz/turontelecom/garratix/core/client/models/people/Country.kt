/*
 * Gson model that pairs a country id with its title, used in Movie.countries.
 */
package uz.turontelecom.garratix.core.client.models.people

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class Country(
    @SerializedName("id")
    var id: Int,
    @SerializedName("title")
    var title: String
)
