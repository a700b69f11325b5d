/*
 * Catalogue module read from JSON, where the id key fills moduleId.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import garratix.tv.data.rv.BaseItem
import com.google.gson.annotations.SerializedName
@Keep
data class CatalogueItem(
    @SerializedName("id")
    val moduleId: Int,
    @SerializedName("title")
    val title: String,
) : BaseItem {
    /**
     * The key is the moduleId as text.
     */
    override val uniqueId: String = moduleId.toString()
}
