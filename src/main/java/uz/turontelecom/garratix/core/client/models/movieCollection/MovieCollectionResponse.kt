/*
 * Gson-mapped reply envelope that fills code, data, message and status from the matching JSON
 * keys, with success judged from the numeric code alone.
 */
package uz.turontelecom.garratix.core.client.models.movieCollection

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class MovieCollectionResponse(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var data: Data,
    @SerializedName("message")
    var message: String,
    @SerializedName("status")
    var status: Boolean
) {
    /**
     * This is true only when code is 200. The status flag is not checked, so a reply with code 200
     * and status false still counts as successful.
     */
    val isSuccessful: Boolean
        get() = code == 200

    override fun toString(): String =
        "MovieCollectionResponse(code=$code, `data`=$data, message='$message', status=$status)"
}
