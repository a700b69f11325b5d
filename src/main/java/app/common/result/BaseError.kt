/*
 * Gson-mapped error body whose status, code and message may each be null.
 */
package app.common.result

import com.google.gson.annotations.SerializedName

data class BaseError(
    @SerializedName("status") val status: String?,
    @SerializedName("code") val code: Int?,
    @SerializedName("message") val message: String?
)
