/*
 * Exposes neighbouring-movie lookups and playback-position saves to the UI as shared flows of
 * Resource. Each public method starts work through launchScoped and emits into a private
 * MutableSharedFlow, which callers read only through a read-only getter. getNextAndPrevMovies
 * first emits Loading on both movie flows, then each lookup result.
 */
package ui2

import app.common.result.Resource
import app.network.api.MovieApi
import app.network.api.PlaybackApi
import app.ui3.BaseViewModel
import garratix.tv.data.tv.models.MovieStreamUrlDto
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class MoviePlayerViewModel(
    private val moviesUseCase: MovieApi,
    private val saveLastPosition: PlaybackApi,
) : BaseViewModel() {

    /**
     * These flows have no replay or buffer, so a value emitted while nothing collects is lost; the
     * UI must start collecting before it calls these methods.
     */
    private val _saveResultFlow = MutableSharedFlow<Resource<Any>>()
    private val _nextMovieFlow = MutableSharedFlow<Resource<MovieStreamUrlDto>>()
    private val _previousMovieFlow = MutableSharedFlow<Resource<MovieStreamUrlDto>>()

    val saveResultFlow: SharedFlow<Resource<Any>> get() = _saveResultFlow
    val nextMovieFlow: SharedFlow<Resource<MovieStreamUrlDto>> get() = _nextMovieFlow
    val previousMovieFlow: SharedFlow<Resource<MovieStreamUrlDto>> get() = _previousMovieFlow

    var nextMovie: MovieStreamUrlDto? = null
    var previousMovie: MovieStreamUrlDto? = null


    fun getNextAndPrevMovies(id: Int) {
        launchScoped {
            // Loading goes out on both flows before either request starts, so both observers can
            // show progress at once.
            _nextMovieFlow.emit(Resource.Loading)
            _previousMovieFlow.emit(Resource.Loading)

            // The two calls run one after the other, so the previous flow waits for the next
            // request to finish.
            _nextMovieFlow.emit(moviesUseCase.getNextMovieUrl(id))
            _previousMovieFlow.emit(moviesUseCase.getPreviousMovieUrl(id))
        }
    }

    fun sendLastPosition(movieId: Int, sourceId: Int, position: Long, finished: Boolean) {
        launchScoped {
            // The Resource from reportPlayback is emitted unchanged on saveResultFlow, whether it
            // is a success or a failure.
            _saveResultFlow.emit(saveLastPosition.reportPlayback(movieId, sourceId, position, finished))
        }
    }

}
