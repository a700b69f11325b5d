/*
 * Top-level reply envelope parsed by Gson: a numeric code, a status flag, a message and the
 * payload under the key data.
 */
package uz.turontelecom.garratix.core.client.models.movieCardResponse

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MovieCardResponse(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var `data`: Data,
    @SerializedName("message")
    var message: String,
    @SerializedName("status")
    var status: Boolean
)
