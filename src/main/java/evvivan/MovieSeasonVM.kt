/*
 * Holds the state for a season and episode screen. A paged list of movie items is built from the
 * current season selection and sort order. Season lists and episode stream URLs are fetched in
 * scoped coroutines and published on shared flows.
 */
package evvivan

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.network.api.PlaybackApi
import app.network.api.SeasonApi
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.data.tv.models.EvviVanDto
import garratix.tv.data.tv.models.MovieStreamUrlDto
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import app.common.result.Resource
import app.seasons.SeasonFilesDateSource
import app.ui3.BaseViewModel

class MovieSeasonVM(
    private val seasons: SeasonApi,
    private val saveLastPosition: PlaybackApi,
    private val seasonFiles: SeasonFilesDateSource
) : BaseViewModel() {

    var selectedSeasonId: Int? = null
    var selectedSeason: EvviVanDto? = null

    /**
     * The factory runs whenever the pager needs a new paging source, so changes to
     * selectedSeasonId, selectedSeason or sortOrder only reach the next source. Because the lambda
     * reads sortOrder lazily, its later declaration is already initialised by then. cachedIn keeps
     * loaded pages in viewModelScope, and stateIn starts on the first collector with empty data.
     */
    val moviesPagingFlow: StateFlow<PagingData<MovieItemDto>> = Pager(
        config = PagingConfig(pageSize = 10),
        pagingSourceFactory = {
            seasonFiles.withFilters(selectedSeasonId, selectedSeason?.id, sortOrder)
        }
    ).flow
        .cachedIn(viewModelScope)
        .stateIn(viewModelScope, SharingStarted.Lazily, PagingData.empty())

    /**
     * These shared flows have no replay, so a value emitted while nothing is collecting is lost.
     */
    private val _seasonsState = MutableSharedFlow<Resource<List<EvviVanDto>>>()
    val seasonsFlow: SharedFlow<Resource<List<EvviVanDto>>> get() = _seasonsState

    private val _saveResultState = MutableSharedFlow<Resource<Any>>()
    val saveResultState: SharedFlow<Resource<Any>> get() = _saveResultState

    private val _streamUrlState = MutableSharedFlow<Resource<MovieStreamUrlDto>>()
    val streamUrlFlow: SharedFlow<Resource<MovieStreamUrlDto>> get() = _streamUrlState

    var seasonsList: List<EvviVanDto> = emptyList()
    var sortOrder: String = "asc"

    /**
     * Emits Loading and then the API result, so collectors see a loading state first; getStreamUrl
     * emits only the result.
     */
    fun getSeasonsList(id: Int) {
        launchScoped {
            _seasonsState.emit(Resource.Loading)
            _seasonsState.emit(seasons.getSeasons(id))
        }
    }

    fun getStreamUrl(id: Int) {
        launchScoped {
            _streamUrlState.emit(seasons.getEpisodeStreamUrl(id))
        }
    }
}
