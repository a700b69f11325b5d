package movies.list

import api.MovieApi
import movies.errors.MovieListErrorMapper
import locator.ServiceLocator
import uz.turontelecom.garratix.core.client.models.videoList.MovieListResponse

class MovieListInteractor(networkServiceUtil: ServiceLocator) {
    private val networkServiceUtil: ServiceLocator?

    private var listener: VideoListUpdateView? = null
    private var movieApi: MovieApi? = null
    private var requestDisposable: yd.b? = null


    init {
        this.networkServiceUtil = networkServiceUtil
        movieApi = networkServiceUtil.get(MovieApi::class.java)
    }

    fun cancel() {
        // The reference is kept after dispose. The next load decides from h() whether to replace
        // it.
        if (requestDisposable != null && !requestDisposable!!.h()) {
            requestDisposable!!.dispose()
        }
    }

    fun clear() {
        requestDisposable?.d()
    }

    fun getListener(): VideoListUpdateView? {
        return listener
    }

    fun setListener(listener: VideoListUpdateView) {
        this.listener = listener
    }

    /**
     * Synchronized so two loads cannot both see no container and each make one, which would lose a
     * request.
     */
    @Synchronized
    fun loadMovies(pageIndex: Int, moduleId: Int) {
        // Requests pile into the same yd.b. A new one replaces it only when none exists or h() is
        // true.
        if (requestDisposable == null || requestDisposable!!.h()) {
            requestDisposable = yd.b()
        }
        // Without a MovieApi the call does nothing and the listener hears nothing.
        if (movieApi != null) {
            // MovieListErrorMapper gets the listener held at call time. If it is set later, the
            // mapper keeps null.
            requestDisposable?.a(
                movieApi!!.getMovies(pageIndex, moduleId)
                    .f(pe.a_2.c())
                    .c(wd.b.c())
                    .d(MovieListErrorMapper(listener))
                    .g(object : ne.a_2<MovieListResponse>() {
                        override fun onSuccess(t: MovieListResponse) {
                            // The listener is read when the result arrives, so setListener after a
                            // load redirects the result.
                            if (getListener() != null)
                                getListener()!!.showMovies(t.data.movieList)
                        }

                        override fun onError(e: Throwable) {
                            if (getListener() != null) {
                                getListener()!!.onError(e.toString())
                            }
                        }
                    })
            )
        }
    }

    @Synchronized
    fun loadMoviesWithFilter(option: Map<String, String>) {
        // Same flow as loadMovies: results go to showMovies and errors to onError as a string.
        if (requestDisposable == null || requestDisposable!!.h()) {
            requestDisposable = yd.b()
        }
        if (movieApi != null) {
            requestDisposable?.a(
                movieApi!!.getMoviesWithFilter(option)
                    .f(pe.a_2.c())
                    .c(wd.b.c())
                    .d(MovieListErrorMapper(listener))
                    .g(object : ne.a_2<MovieListResponse>() {
                        override fun onSuccess(t: MovieListResponse) {
                            if (getListener() != null)
                                getListener()!!.showMovies(t.data.movieList)
                        }

                        override fun onError(e: Throwable) {
                            if (getListener() != null)
                                getListener()!!.onError(e.toString())
                        }
                    })
            )
        }
    }

    @Synchronized
    fun searchMovies(newText: String, pageIndex: Int, moduleId: Int) {
        // Search shares the container, paging and callbacks with the plain list.
        if (requestDisposable == null || requestDisposable!!.h()) {
            requestDisposable = yd.b()
        }
        if (movieApi != null) {
            requestDisposable?.a(
                movieApi!!.searchMovies(newText, pageIndex, moduleId)
                    .f(pe.a_2.c())
                    .c(wd.b.c())
                    .d(MovieListErrorMapper(listener))
                    .g(object : ne.a_2<MovieListResponse>() {
                        override fun onSuccess(t: MovieListResponse) {
                            if (getListener() != null)
                                getListener()!!.showMovies(t.data.movieList)
                        }

                        override fun onError(e: Throwable) {
                            if (getListener() != null)
                                getListener()!!.onError(e.toString())
                        }
                    })
            )
        }
    }
}
