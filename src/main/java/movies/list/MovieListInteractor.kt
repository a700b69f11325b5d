/*
 * Runs the movie list, filter and search requests against the MovieApi taken from the
 * ServiceLocator at construction. The work runs on the io scheduler, and each result is handed to
 * the listener on the Android main thread. All three loads add their subscription to one shared
 * CompositeDisposable, which is created lazily and recreated after cancel has disposed it. While
 * no listener is set, successes and errors are dropped. cancel and clear let the owner stop
 * pending requests: cancel disposes the container itself, while clear leaves it usable.
 */
package movies.list

import api.MovieApi
import locator.ServiceLocator
import uz.turontelecom.garratix.core.client.models.videoList.MovieListResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class MovieListInteractor(networkServiceUtil: ServiceLocator) {
    private val networkServiceUtil: ServiceLocator?

    private var listener: VideoListUpdateView? = null
    /**
     * Stays null if the locator returns no MovieApi, and then every load call does nothing.
     */
    private var movieApi: MovieApi? = null
    private var requestDisposable: CompositeDisposable? = null


    init {
        this.networkServiceUtil = networkServiceUtil
        movieApi = networkServiceUtil.get(MovieApi::class.java)
    }

    fun cancel() {
        // The reference is kept after dispose. The next load decides from isDisposed whether to replace
        // it.
        if (requestDisposable != null && !requestDisposable!!.isDisposed) {
            // A disposed CompositeDisposable also disposes anything added to it later, so each
            // load checks isDisposed and builds a fresh one.
            requestDisposable!!.dispose()
        }
    }

    fun clear() {
        // Unlike cancel, clear disposes the current requests but keeps the container open, so
        // later loads reuse it.
        requestDisposable?.clear()
    }

    fun getListener(): VideoListUpdateView? {
        return listener
    }

    fun setListener(listener: VideoListUpdateView) {
        this.listener = listener
    }

    /**
     * Synchronized so that two threads can't both see a null or disposed container and replace
     * each other's.
     */
    @Synchronized
    fun loadMovies(pageIndex: Int, moduleId: Int) {
        // Requests pile into the same CompositeDisposable. A new one replaces it only when none exists or isDisposed is
        // true.
        if (requestDisposable == null || requestDisposable!!.isDisposed) {
            requestDisposable = CompositeDisposable()
        }
        if (movieApi != null) {
            requestDisposable?.add(
                movieApi!!.getMovies(pageIndex, moduleId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<MovieListResponse>() {
                        // The listener is read at delivery time, so if it was replaced after the
                        // request started, the new listener gets the result.
                        override fun onSuccess(t: MovieListResponse) {
                            if (getListener() != null)
                                getListener()!!.showMovies(t.data.movieList)
                        }

                        override fun onError(e: Throwable) {
                            if (getListener() != null) {
                                // The error reaches the listener as its toString text, the
                                // exception class name followed by the message, not as a
                                // Throwable.
                                getListener()!!.onError(e.toString())
                            }
                        }
                    })
            )
        }
    }

    @Synchronized
    fun loadMoviesWithFilter(option: Map<String, String>) {
        // Same container rule as loadMovies. The option map is passed to getMoviesWithFilter
        // unchanged.
        if (requestDisposable == null || requestDisposable!!.isDisposed) {
            requestDisposable = CompositeDisposable()
        }
        if (movieApi != null) {
            requestDisposable?.add(
                movieApi!!.getMoviesWithFilter(option)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<MovieListResponse>() {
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
        // Searches share the same container, so cancel and clear also stop pending searches.
        if (requestDisposable == null || requestDisposable!!.isDisposed) {
            requestDisposable = CompositeDisposable()
        }
        if (movieApi != null) {
            requestDisposable?.add(
                movieApi!!.searchMovies(newText, pageIndex, moduleId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<MovieListResponse>() {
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
