/*
 * Wraps the reply to a TV category request: a nullable code, status and message beside the payload
 * under "data".
 */
package uz.turontelecom.garratix.core.client.models.tvCategorized

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TVCateResponse(
    @SerializedName("code")
    var code: Int?,
    @SerializedName("data")
    var categoryData: CategoryData?,
    @SerializedName("message")
    var message: String?,
    @SerializedName("status")
    var status: Boolean?
)
