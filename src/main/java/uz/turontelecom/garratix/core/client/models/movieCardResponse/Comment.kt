/*
 * Gson fills this movie-card comment, mapping each property from the JSON key its annotation
 * names.
 */
package uz.turontelecom.garratix.core.client.models.movieCardResponse

import androidx.annotation.Keep

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Must stay Serializable because Data, itself Serializable, holds one in its comment field.
 */
@Keep
data class Comment(

    @SerializedName("author")
    var author: String,
    @SerializedName("id")
    var id: Int,
    @SerializedName("message")
    var message: String,
    @SerializedName("time")
    var time: String,
    @SerializedName("user_ip")
    var userIp: String

) : Serializable
