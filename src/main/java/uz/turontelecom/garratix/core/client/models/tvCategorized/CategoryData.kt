/*
 * Holds the category list that Gson reads from the "categories" key; the list is nullable.
 */
package uz.turontelecom.garratix.core.client.models.tvCategorized

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import uz.turontelecom.garratix.core.client.models.seasons.DataModule

@Keep
data class CategoryData(
    @SerializedName("categories")
    var categories: ArrayList<DataModule>?,
)
