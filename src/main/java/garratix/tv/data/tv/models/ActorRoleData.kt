/*
 * Holds a role entry with a mutable checked flag that starts false.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import garratix.tv.data.rv.BaseItem

@Keep
data class ActorRoleData(
    val id: String,
    val role: String,
    val slug: String,
    var isChecked: Boolean = false
) : BaseItem {
    /**
     * The id is already a String, so it serves directly as the list key.
     */
    override val uniqueId: String = id
}
