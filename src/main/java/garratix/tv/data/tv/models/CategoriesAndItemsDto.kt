/*
 * Bundles channel categories with IpTvDto channels in one response.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep

@Keep
data class CategoriesAndItemsDto(
    val categories: List<ChannelCategoryDto>,
    val channels: List<IpTvDto>
)
