/*
 * Gson model wrapping a start response's code, data, message and status fields.
 */
package uz.turontelecom.core.models.start

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ResponseData(
    @SerializedName("code")
    val code: Long?,
    @SerializedName("data")
    val data: Data?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("status")
    val status: Boolean?
) {
    /**
     * Success depends only on code equalling 200; status is ignored and a null code counts as
     * failure.
     */
    fun isSuccessFull(): Boolean {
        return code == 200L
    }
}
