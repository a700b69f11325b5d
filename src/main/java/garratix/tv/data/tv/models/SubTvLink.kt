/*
 * Mutable link record filled by Gson, where JSON "link" maps to downloadLink and "last_position"
 * to lastPosition; every field is nullable.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
@Keep
data class SubTvLink(
    @SerializedName("url")
    var url: String?,
    @SerializedName("link")
    var downloadLink: String?,
    @SerializedName("type")
    var type: String?,
    @SerializedName("last_position")
    var lastPosition: Long?,
)
