/*
 * Pairs a country id with its title, both read by Gson from the matching JSON keys.
 */
package uz.turontelecom.garratix.core.client.models.movieCardResponse

import androidx.annotation.Keep

import java.io.Serializable

import com.google.gson.annotations.SerializedName

@Keep
data class Country(

    @SerializedName("id")
    var id: Int,
    @SerializedName("title")
    var title: String

) : Serializable
