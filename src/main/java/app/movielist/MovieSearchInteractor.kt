/*
 * Runs movie search requests on an IO thread and hands their results to a registered
 * MovieListDisplay on the Android main thread. The MovieApi is looked up from the ServiceLocator
 * once, at construction. Each search adds its subscription to one shared CompositeDisposable, so
 * dispose and clear can cancel every pending request. Results that arrive before setListener is
 * called are dropped.
 */
package app.movielist

import locator.ServiceLocator
import api.MovieApi
import uz.turontelecom.garratix.core.client.models.videoList.MovieListResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class MovieSearchInteractor(private val networkServiceUtil: ServiceLocator) {

    /**
     * While this is null, the safe-call chains in search and searchByYear stop early and no
     * request is made.
     */
    private var api: MovieApi? = null
    private var listener: MovieListDisplay? = null
    /**
     * Null until the first search; after dispose it is replaced by the next search.
     */
    private var disposable: CompositeDisposable? = null

    init {
        api = networkServiceUtil[MovieApi::class.java]
    }

    fun dispose(){
        // Once disposed, the container cannot hold new subscriptions, so the next search builds a
        // fresh one.
        disposable?.apply { if (!this.isDisposed) dispose() }
    }

    fun clear(){
        // Cancels current requests but keeps the container usable for later searches.
        disposable?.clear()
    }

    fun getListener(): MovieListDisplay? {
        return this.listener
    }

    /**
     * Synchronized so that checking or replacing the container and adding the subscription happen
     * as one step.
     */
    @Synchronized fun search(newText: String, page: Int) {
        // a missing or already disposed container is replaced before subscribing
        if (disposable == null || disposable!!.isDisposed) {
            disposable = CompositeDisposable()
        }
        api?.search(newText, page)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.let { single ->
                disposable?.add(single.subscribeWith(object : DisposableSingleObserver<MovieListResponse>() {
                    override fun onSuccess(t: MovieListResponse) {
                        // Passes only the movie list inside the response; with no listener set,
                        // the result is ignored.
                        getListener()?.showMovies(t.data.movieList)
                    }

                    override fun onError(e: Throwable) {
                        // Failures reach the listener as text through onError, never through
                        // onException.
                        getListener()?.onError(e.toString())
                    }

                }))
            }
    }

    /**
     * Works like search, but also passes the year to the API.
     */
    @Synchronized fun searchByYear(newText: String, page: Int, year: Int) {
        if (disposable == null || disposable!!.isDisposed) {
            disposable = CompositeDisposable()
        }
        api?.searchByYear(newText, page, year)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.let { single ->
                disposable?.add(single.subscribeWith(object : DisposableSingleObserver<MovieListResponse>() {
                    override fun onSuccess(t: MovieListResponse) {
                        getListener()?.showMovies(t.data.movieList)
                    }

                    override fun onError(e: Throwable) {
                        getListener()?.onError(e.toString())
                    }

                }))
            }
    }

    fun setListener(listener: MovieListDisplay) {
        this.listener = listener
    }
}
