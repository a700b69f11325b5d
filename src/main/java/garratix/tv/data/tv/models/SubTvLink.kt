package garratix.tv.data.tv.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as c_2
/**
 * lastPosition is nullable, so an absent position stays distinct from 0.
 */
@Keep
data class SubTvLink(
    @c_2("url")
    var url: String?,
    @c_2("link")
    var downloadLink: String?,
    @c_2("type")
    var type: String?,
    @c_2("last_position")
    var lastPosition: Long?,
)
