/*
 * Models a collection list reply whose data carries movies plus a total.
 */
package uz.turontelecom.garratix.core.client.models.collections

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CollectionListResponse(
    @SerializedName("code")
    var code: Int,

    @SerializedName("data")
    var data: Data,

    @SerializedName("message")
    var message: String,

    @SerializedName("status")
    var status: Boolean
) {
    /**
     * Success depends only on code equalling 200; status is ignored, so code 201 gives false.
     */
    val isSuccessFull get() = code == 200
}
