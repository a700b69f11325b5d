/*
 * Loads a movie's details, similar movies and stream URL through MovieApi and toggles its
 * favourite state, publishing each result as a Resource on its own SharedFlow. Every call runs
 * inside launchScoped; details, similar movies and favourite emit Loading before the result, the
 * stream URL only the result. The flows keep no replay, so a collector that subscribes after an
 * emission misses it.
 */
package app.tv.ui

import app.common.result.Resource
import app.network.api.MovieApi
import app.network.api.PlaybackApi
import app.ui3.BaseViewModel
import garratix.tv.data.tv.models.MovieDto
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.data.tv.models.MovieStreamUrlDto
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class MovieCardViewModel(
    private val moviesUseCase: MovieApi,
    private val saveLastPosition: PlaybackApi
) : BaseViewModel() {

    private val _movieFlow = MutableSharedFlow<Resource<MovieDto>>()
    val movieFlow: SharedFlow<Resource<MovieDto>> = _movieFlow
    private val _favouriteFlow = MutableSharedFlow<Resource<Any>>()
    val favouriteFlow: SharedFlow<Resource<Any>> = _favouriteFlow
    private val _similarMoviesFlow = MutableSharedFlow<Resource<List<MovieItemDto>>>()
    val similarMoviesFlow: SharedFlow<Resource<List<MovieItemDto>>> = _similarMoviesFlow
    private val _streamUrlFlow = MutableSharedFlow<Resource<MovieStreamUrlDto>>()
    val streamUrlFlow: SharedFlow<Resource<MovieStreamUrlDto>> = _streamUrlFlow
    private val _statusFlow = MutableSharedFlow<Resource<Any>>()
    val statusFlow: SharedFlow<Resource<Any>> = _statusFlow

    /**
     * Set from outside; loadMovie only emits the result and does not assign it here.
     */
    var movie: MovieDto? = null
    var favourite: Boolean? = null
        private set
    var position: Int? = null

    fun loadMovie(movieId: Int) {
        launchScoped {
            _movieFlow.emit(Resource.Loading)
            _movieFlow.emit(moviesUseCase.getMovie(movieId))
        }
    }

    fun loadSimilarMovies(movieId: Int) {
        launchScoped {
            _similarMoviesFlow.emit(Resource.Loading)
            _similarMoviesFlow.emit(moviesUseCase.getSimilarMovies(movieId))
        }
    }
    fun loadStreamUrl(movieId: Int) {
        launchScoped {
            _streamUrlFlow.emit(moviesUseCase.getMovieStreamUrl(movieId))
        }
    }

    fun toggleFavourite() {
        // Without a movie, favourite stays unchanged and no request is made.
        if (movie == null) return
        // The requested state is the opposite of the movie's is_favourite, so a movie with
        // is_favourite false asks for true.
        favourite = !movie!!.is_favourite
        launchScoped {
            _favouriteFlow.emit(Resource.Loading)
            _favouriteFlow.emit(moviesUseCase.toggleFavourite(movie!!.id, favourite!!))
        }
    }

}
