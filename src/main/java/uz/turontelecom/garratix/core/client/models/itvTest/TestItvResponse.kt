package uz.turontelecom.garratix.core.client.models.itvTest

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
/**
 * Kept through code shrinking. All properties are var, so equals and hashCode change after any
 * reassignment.
 */
@Keep
data class TestItvResponse(
    @c_2("code")
    var code: Int,
    @c_2("data")
    var `data`: Data,
    @c_2("language")
    var language: String,
    @c_2("message")
    var message: String,
    @c_2("need_update")
    var needUpdate: Boolean,
    @c_2("operator_id")
    var operatorId: Int,
    @c_2("subscription_status")
    var subscriptionStatus: String
)
