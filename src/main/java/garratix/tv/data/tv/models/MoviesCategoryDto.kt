/*
 * Describes a titled movie module; its BaseItem uniqueId is module_id as text, so 42 becomes "42".
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import garratix.tv.data.rv.BaseItem

@Keep
data class MoviesCategoryDto(
    val list: List<MovieItemDto>,
    val moduleType: String,
    val module_id: Int,
    val title: String
) : BaseItem {
    override val uniqueId: String
        get() = module_id.toString()
}
