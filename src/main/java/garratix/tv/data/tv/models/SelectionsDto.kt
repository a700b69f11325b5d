/*
 * Describes a movie selection whose items may be null or replaced; uniqueId is id as text.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import garratix.tv.data.rv.BaseItem

@Keep
data class SelectionsDto(
    val description: String,
    val id: Int,
    val title: String,
    var items: List<MovieItemDto>?
) : BaseItem {
    override val uniqueId: String
        get() = id.toString()
}
