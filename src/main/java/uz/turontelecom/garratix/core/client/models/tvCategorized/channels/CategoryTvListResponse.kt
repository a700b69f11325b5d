/*
 * Holds a channel-list reply parsed by Gson: a status flag, a numeric code, a message, and the
 * channels read from the JSON key data.
 */
package uz.turontelecom.garratix.core.client.models.tvCategorized.channels

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import uz.turontelecom.garratix.core.client.models.tvCategorized.Channel

@Keep
data class CategoryTvListResponse (
    @SerializedName("status")
    var status: Boolean,
    @SerializedName("code")
    var code: Int,
    @SerializedName("message")
    var message: String,
    @SerializedName("data")
    var channelList: ArrayList<Channel>
)
