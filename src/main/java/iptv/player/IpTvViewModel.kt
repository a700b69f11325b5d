/*
 * Loads IPTV categories and stream URLs through IptvApi and exposes them as shared flows of
 * Resource values, plus a clock flow for the screen. Each load runs through launchScoped on
 * Dispatchers.IO and emits Loading before the result. Categories load once at construction with no
 * category id.
 */
package iptv.player

import app.common.result.Resource
import app.network.api.IptvApi
import app.ui3.BaseViewModel
import garratix.tv.data.tv.models.CategoriesAndItemsDto
import garratix.tv.data.tv.models.ChannelCategoryDto
import garratix.tv.data.tv.models.IPTVStreamUrlDto
import garratix.tv.data.tv.models.IpTvDto
import garratix.tv.data.tv.remote.BasePageData
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flow

class IpTvViewModel(
    private val ipTvUseCase: IptvApi
) : BaseViewModel() {

    /**
     * Plain state with no flow behind it; setting these starts no load.
     */
    var selectedCategory: ChannelCategoryDto? = null
    var selectedChannelId: Int? = null

    /**
     * The categories keep their last value, so a screen that starts collecting after the load in
     * init still gets it. The other flows have no replay or buffer: a value emitted while nothing
     * collects is dropped.
     */
    private val _channelCategories: MutableSharedFlow<Resource<CategoriesAndItemsDto>> =
        MutableSharedFlow(replay = 1)
    private val _tvChannels: MutableSharedFlow<Resource<BasePageData<IpTvDto>>> =
        MutableSharedFlow()
    private val _streamUrl: MutableSharedFlow<Resource<IPTVStreamUrlDto>> =
        MutableSharedFlow()

    val categoriesFlow: SharedFlow<Resource<CategoriesAndItemsDto>>
        get() = _channelCategories

    val channelsFlow: SharedFlow<Resource<BasePageData<IpTvDto>>> get() = _tvChannels

    val streamUrlFlow: SharedFlow<Resource<IPTVStreamUrlDto>> get() = _streamUrl

    /**
     * Cold flow: each collector runs its own loop, getting the current time at once and then every
     * 10 seconds until its collection is cancelled.
     */
    val timeFlow: Flow<Date> = flow {
        while (true) {
            emit(Calendar.getInstance().time)
            delay(10000)
        }
    }

    var channelCategories: List<ChannelCategoryDto> = emptyList()

    init {
        loadCategories()
    }

    fun loadCategories(id: Int? = null) {
        launchScoped(Dispatchers.IO) {
            _channelCategories.emit(Resource.Loading)
            _channelCategories.emit(ipTvUseCase.getCategoriesAndItems(categoryId = id))
        }
    }

    fun loadStreamUrl(streamId: Int) {
        launchScoped(Dispatchers.IO) {
            // While collectors are present, emit waits until each one has taken Loading, so they
            // always see it before the result.
            _streamUrl.emit(Resource.Loading)
            _streamUrl.emit(ipTvUseCase.getIptvStreamUrl(streamId = streamId))
        }
    }
}
