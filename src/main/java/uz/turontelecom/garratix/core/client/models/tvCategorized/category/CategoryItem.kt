/*
 * Pairs a category's id and title from JSON with an isActive flag that defaults to false; it
 * implements Java Serializable.
 */
package uz.turontelecom.garratix.core.client.models.tvCategorized.category

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class CategoryItem(
    @SerializedName("id")
    var id: Int,
    @SerializedName("title")
    var title: String,
    var isActive: Boolean = false
) : Serializable
