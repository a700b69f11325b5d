/*
 * Describes an actor with names and photo; the English name may be null, and post is mutable and
 * defaults to empty; the item is keyed by id.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import garratix.tv.data.rv.BaseItem

@Keep
data class ActorDto(
    val full_name: String,
    val full_name_en: String?,
    val id: Int,
    val photo: String,
    var post: String = ""
) : BaseItem {
    override val uniqueId: String = id.toString()
}
