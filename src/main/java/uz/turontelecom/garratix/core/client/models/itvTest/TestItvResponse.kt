/*
 * Top-level ITV test reply that Gson fills from JSON, with the message list nested under data.
 */
package uz.turontelecom.garratix.core.client.models.itvTest

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class TestItvResponse(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var `data`: Data,
    @SerializedName("language")
    var language: String,
    @SerializedName("message")
    var message: String,
    @SerializedName("need_update")
    var needUpdate: Boolean,
    @SerializedName("operator_id")
    var operatorId: Int,
    @SerializedName("subscription_status")
    var subscriptionStatus: String
)
