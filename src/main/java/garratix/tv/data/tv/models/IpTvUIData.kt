/*
 * Reduced channel fields for display, a BaseItem keyed by its id.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import garratix.tv.data.rv.BaseItem

@Keep
data class IpTvUIData(
    val channelIcon: String,
    val id: Int,
    val isFree: Boolean,
    val title: String,
    val moduleId: Int?
) : BaseItem {
    /**
     * Same id-to-text rule as IpTvDto, so both yield matching keys.
     */
    override val uniqueId: String = id.toString()

    companion object
}
