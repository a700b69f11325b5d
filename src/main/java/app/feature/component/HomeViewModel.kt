/*
 * Holds the home screen's state as flows and fills them from HomeApi, UserApi, IptvApi, VpnApi and
 * a paging source. Each load method runs its call inside launchScoped and pushes the resulting
 * Resource into a private MutableSharedFlow that is exposed read-only, and several of them push
 * Resource.Loading first. These shared flows have no replay, so a screen must already be
 * collecting before it calls a load method, or the values are dropped. Selections and paged
 * collections are StateFlows instead, and they keep their latest value for late collectors. Two
 * cold timer flows supply periodic ticks, and user data is requested once at construction.
 */
package app.feature.component

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.ui3.BaseViewModel
import garratix.tv.data.tv.models.BannerData
import garratix.tv.data.tv.models.CatalogueItem
import garratix.tv.data.tv.models.IpTvUIData
import garratix.tv.data.tv.models.LastWatchedMoviesDto
import garratix.tv.data.tv.models.MovieListDto
import garratix.tv.data.tv.models.MovieStreamUrlDto
import garratix.tv.data.tv.models.SelectionsDto
import garratix.tv.data.tv.models.UserDto
import garratix.tv.data.tv.models.VPNData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import app.home.paging.CollectionsPagingSource
import app.common.result.Resource
import app.network.api.HomeApi
import app.network.api.IptvApi
import app.network.api.UserApi
import app.network.api.VpnApi

class HomeViewModel(
    private val homePageUseCase: HomeApi,
    private val getMe: UserApi,
    private val iptvListUseCase: IptvApi,
    private val collections: CollectionsPagingSource,
    private val getIsVpnUseCase: VpnApi
) : BaseViewModel() {

    /**
     * With no replay and no buffer, an emit with no active collector is dropped, and otherwise
     * emit suspends until every active collector has taken the value.
     */
    private val _vpnFlow = MutableSharedFlow<Resource<VPNData>>()
    val vpnFlow: SharedFlow<Resource<VPNData>> get() = _vpnFlow

    fun loadVpn() {
        launchScoped {
            // The Resource from getVpn() is emitted as it is, with no Loading step beforehand,
            // unlike loadBanners or search.
            _vpnFlow.emit(getIsVpnUseCase.getVpn())
        }
    }

    // Paging
    val collectionsPagingFlow: StateFlow<PagingData<SelectionsDto>> =
        Pager(
            config = PagingConfig(pageSize = 10),
            pagingSourceFactory = { collections.recreate() }
        ).flow
            .cachedIn(viewModelScope)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = PagingData.empty()
            )

    // Other flows
    private val _streamUrlFlow = MutableSharedFlow<Resource<MovieStreamUrlDto>>()
    val streamUrlFlow: SharedFlow<Resource<MovieStreamUrlDto>> get() = _streamUrlFlow
    private val _logoutFlow = MutableSharedFlow<Resource<Any>>()
    val logoutFlow: SharedFlow<Resource<Any>> get() = _logoutFlow
    private val _userFlow = MutableSharedFlow<Resource<UserDto>>()
    val userFlow: SharedFlow<Resource<UserDto>> get() = _userFlow
    /**
     * SharingStarted.Lazily subscribes to observeSelections() on the first collector and keeps it
     * running for the life of viewModelScope, and new collectors get the latest value at once,
     * starting from Resource.Loading.
     */
    val selectionsFlow: StateFlow<Resource<List<SelectionsDto>>> =
        homePageUseCase.observeSelections()
            .stateIn(viewModelScope, SharingStarted.Lazily, Resource.Loading)
    private val _bannersFlow = MutableSharedFlow<Resource<List<BannerData>>>()
    val bannersFlow: SharedFlow<Resource<List<BannerData>>> get() = _bannersFlow
    private val _cataloguesFlow = MutableSharedFlow<Resource<List<CatalogueItem>>>()
    val cataloguesFlow: SharedFlow<Resource<List<CatalogueItem>>> get() = _cataloguesFlow
    private val _lastWatchedFlow = MutableSharedFlow<Resource<List<LastWatchedMoviesDto>>>()
    val lastWatchedFlow: SharedFlow<Resource<List<LastWatchedMoviesDto>>> get() = _lastWatchedFlow
    private val _movieListFlow = MutableSharedFlow<Resource<MovieListDto>>()
    val movieListFlow: SharedFlow<Resource<MovieListDto>> get() = _movieListFlow
    private val _ipTvFlow = MutableSharedFlow<Resource<List<IpTvUIData>>>()
    val ipTvFlow: SharedFlow<Resource<List<IpTvUIData>>> get() = _ipTvFlow

    // Timers
    val scrollFlow: Flow<Unit> = flow {
        // The first tick comes 6000 ms after collection starts and then one every 6000 ms, at 6 s,
        // 12 s, 18 s and so on. Each collector runs its own timer, and the loop ends only when
        // that collector is cancelled.
        delay(6000)
        while (true) {
            emit(Unit)
            delay(6000)
        }
    }
    val taskTrackerFlow: Flow<Unit> = flow {
        // This follows the same pattern at 100 ms, which gives about ten ticks per second for each
        // collector.
        delay(100)
        while (true) {
            emit(Unit)
            delay(100)
        }
    }

    // Methods
    fun loadUserData() {
        launchScoped { _userFlow.emit(getMe.getUser()) }
    }

    fun fetchStreamUrl(movieId: Int) {
        launchScoped {
            _streamUrlFlow.emit(homePageUseCase.getMovieStreamUrl(movieId))
        }
    }

    fun logout() {
        launchScoped {
            // Loading is sent before the call so a collector can show progress, and with no replay
            // it reaches only collectors already subscribed.
            _logoutFlow.emit(Resource.Loading)
            _logoutFlow.emit(homePageUseCase.logout())
        }
    }

    fun search(query: String) {
        launchScoped {
            _movieListFlow.emit(Resource.Loading)
            _movieListFlow.emit(homePageUseCase.search(query))
        }
    }

    fun loadBanners() {
        launchScoped {
            _bannersFlow.emit(Resource.Loading)
            _bannersFlow.emit(homePageUseCase.getBanners())
        }
    }

    fun loadCatalogues() {
        launchScoped {
            _cataloguesFlow.emit(Resource.Loading)
            _cataloguesFlow.emit(homePageUseCase.getCatalogue())
        }
    }

    fun loadIpTvList() {
        launchScoped {
            // The coroutine stays active for as long as observeChannels() keeps emitting, and each
            // call to loadIpTvList adds another collector. collectLatest cancels a pending emit if
            // a newer channel list arrives while slow collectors are still taking the previous
            // one.
            iptvListUseCase.observeChannels().collectLatest {
                _ipTvFlow.emit(it)
            }
        }
    }

    fun loadLastWatchedMovies() {
        launchScoped {
            _lastWatchedFlow.emit(Resource.Loading)
            _lastWatchedFlow.emit(homePageUseCase.getLastWatched())
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so _userFlow already
     * exists here. Moving this block above the flow declarations would make loadUserData emit into
     * an uninitialized field.
     */
    init {
        loadUserData()
    }
}
