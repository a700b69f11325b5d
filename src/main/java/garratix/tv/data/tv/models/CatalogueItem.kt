package garratix.tv.data.tv.models

import androidx.annotation.Keep
import garratix.tv.data.rv.BaseItem
import com.google.gson.annotations.SerializedName as c_2
@Keep
data class CatalogueItem(
    @c_2("id")
    val moduleId: Int,
    @c_2("title")
    val title: String,
) : BaseItem {
    /**
     * Keyed on moduleId, so a title change keeps the same uniqueId.
     */
    override val uniqueId: String = moduleId.toString()
}
