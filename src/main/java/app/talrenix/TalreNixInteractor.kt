/*
 * Loads pages of country movies from GarratixApi on an IO thread and reports to a TalreNixListener
 * on the main thread. The two loaders differ only in the endpoint they call and in locking. Both
 * add their subscription to one shared CompositeDisposable, which cancelRequest disposes and
 * clearRequests empties. The listener must be set before loading, because the CallbackObserver
 * used for error mapping is built from the listener held at call time. A response that
 * isSuccessful reports false is turned into onError with its message.
 */
package app.talrenix

import app.errors.CallbackObserver
import app.prefs.AppPreferences
import sh.GarratixApi
import uz.turontelecom.garratix.core.client.models.countryView.CountryViewResponse
import locator.ServiceLocator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class TalreNixInteractor constructor(private val networkServiceUtil: ServiceLocator, preferencesUtil: AppPreferences) {
    /**
     * Has no initializer. The init block at the end of the class assigns it after the other
     * properties.
     */
    private var api: GarratixApi?
    private var listener: TalreNixListener? = null
    private var disposable: CompositeDisposable? = null

    fun loadPopularMovies(page: Int, countryId: Int) {
        // A new CompositeDisposable is created when none is held or isDisposed is true. Otherwise this request is added
        // through a to the current one.
        if (disposable == null || disposable!!.isDisposed) {
            disposable = CompositeDisposable()
        }

        // If api is null, the call does nothing and no listener method is called.
        api?.let { api ->
            val single = api.getPopularMoviesByCountry(countryId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(CallbackObserver<CountryViewResponse>(listener))
            // Upstream errors first pass through CallbackObserver via onErrorReturn, so this
            // observer may receive a mapped value instead of an error.
            disposable?.add(single.subscribeWith(object : DisposableSingleObserver<CountryViewResponse>() {
                override fun onSuccess(t: CountryViewResponse) {
                    // Only the movies field of data is passed to onDataLoaded. For a failed
                    // response, the server message is passed to onError instead.
                    if (t.isSuccessful()) {
                        listener?.onDataLoaded(t.data.movies)
                    } else {
                        listener?.onError(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    // toString includes the exception class name, so the listener gets text even
                    // when the message is null.
                    listener?.onError(e.toString())
                }
            }))
        }
    }

    /**
     * Same flow as loadPopularMovies, but it calls getMoviesByCountry and runs under the instance
     * lock.
     */
    @Synchronized
    fun loadMoviesByCountry(page: Int, countryId: Int) {
        if (disposable == null || disposable!!.isDisposed) {
            disposable = CompositeDisposable()
        }

        api?.let { api ->
            val single = api.getMoviesByCountry(countryId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(CallbackObserver<CountryViewResponse>(listener))
            disposable?.add(single.subscribeWith(object : DisposableSingleObserver<CountryViewResponse>() {
                override fun onSuccess(t: CountryViewResponse) {
                    if (t.isSuccessful()) {
                        listener?.onDataLoaded(t.data.movies)
                    } else {
                        listener?.onError(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    listener?.onError(e.toString())
                }
            }))
        }
    }

    /**
     * This calls dispose and is skipped once isDisposed is true. clearRequests calls clear() with no isDisposed
     * check.
     */
    fun cancelRequest() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    /**
     * Clearing disposes the current subscriptions but keeps the container usable, so later loads
     * add to it without replacing it.
     */
    fun clearRequests() {
        if (disposable != null) {
            disposable!!.clear()
        }
    }

    /**
     * Must be called before any load, or CallbackObserver and the callbacks see a null listener.
     */
    fun setListener(listener: TalreNixListener) {
        this.listener = listener
    }

    init {
        api = networkServiceUtil.get(GarratixApi::class.java)
    }
}
