/*
 * Gson-mapped response envelope with status, code, message and an optional data payload of type T.
 */
package app.common.result

import com.google.gson.annotations.SerializedName

data class BaseResponse<out T>(
    @SerializedName("status") val status: String,
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: T?
)
