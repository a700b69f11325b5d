package uz.turontelecom.garratix.core.client.models.tvCategorized.channels

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as c_2
import uz.turontelecom.garratix.core.client.models.tvCategorized.Channel

/**
 * Kept from shrinking. channelList is tagged "data", not its own name, and ArrayList lets holders
 * edit it in place.
 */
@Keep
data class CategoryTvListResponse (
    @c_2("status")
    var status: Boolean,
    @c_2("code")
    var code: Int,
    @c_2("message")
    var message: String,
    @c_2("data")
    var channelList: ArrayList<Channel>
)
