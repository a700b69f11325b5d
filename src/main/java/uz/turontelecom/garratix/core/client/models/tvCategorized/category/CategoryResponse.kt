/*
 * Models the reply that lists categories: status, code and message beside the CategoryItem list
 * under "data", with every field declared non-null.
 */
package uz.turontelecom.garratix.core.client.models.tvCategorized.category

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CategoryResponse(
    @SerializedName("status")
    var status: Boolean,
    @SerializedName("code")
    var code: Int,
    @SerializedName("message")
    var message: String,
    @SerializedName("data")
    var data: ArrayList<CategoryItem>
)
