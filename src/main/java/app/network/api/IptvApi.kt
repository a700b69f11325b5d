package app.network.api

import app.common.result.Resource
import garratix.tv.data.tv.models.CategoriesAndItemsDto
import garratix.tv.data.tv.models.IPTVStreamUrlDto
import garratix.tv.data.tv.models.IpTvUIData
import kotlinx.coroutines.flow.Flow

/**
 * TV live channels (iptv.player.IpTvViewModel, app.feature.component.HomeViewModel); implemented by
 * domain.iptv.IpTvUseCaseImpl. Kotlin form of IptvApi.java, which it replaces.
 */
interface IptvApi {
    /** A null category asks for all channels. */
    suspend fun getCategoriesAndItems(categoryId: Int?): Resource<CategoriesAndItemsDto>

    /** Not suspending: the Flow is returned straight away. */
    fun observeChannels(): Flow<Resource<List<IpTvUIData>>>

    suspend fun getIptvStreamUrl(streamId: Int): Resource<IPTVStreamUrlDto>
}
