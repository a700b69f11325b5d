/*
 * Fetches one page of favourites from MovieApi on a single background scheduler and passes the
 * response data to listener on the main thread. A CompositeDisposable is created lazily on each
 * load and holds the subscriptions. stop clears it and leaves it usable, while dispose ends it, so
 * the next load builds a new one. The listener must be set before a successful response arrives.
 */
package app.ui.movies

import api.MovieApi
import app.errors.CallbackObserver
import retrofit2.HttpException
import locator.ServiceLocator
import io.reactivex.rxjava3.schedulers.Schedulers
import app.prefs.AppPreferences
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import uz.turontelecom.garratix.core.client.models.favourite.FavouriteResponse

class FavouriteInteractor(
    private val serviceLocator: ServiceLocator,
    appPreferences: AppPreferences
) {
    private var disposable: CompositeDisposable? = null

    /**
     * If the locator yields no MovieApi, loadFavourites quietly does nothing.
     */
    private val api: MovieApi? = serviceLocator.get(MovieApi::class.java)

    var listener: BaseMovieListView? = null

    fun dispose() {
        if (disposable != null && !disposable!!.isDisposed)
            disposable!!.dispose()
    }

    @Synchronized
    fun loadFavourites(page: Int) {
        // A disposed container rejects additions, so it is replaced before the new subscription is
        // added.
        if (disposable == null || disposable!!.isDisposed) {
            disposable = CompositeDisposable()
        }

        api?.let {
            disposable!!.add(
                it.loadFavourites(page)
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(CallbackObserver(listener))
                    .subscribeWith(object : DisposableSingleObserver<FavouriteResponse>() {
                        override fun onError(e: Throwable) {
                            if (e is HttpException) {
                                e.response()!!.code().toString()
                            }
                        }

                        // This throws if no listener has been assigned by the time the page
                        // arrives.
                        override fun onSuccess(t: FavouriteResponse) {
                            listener!!.onDataLoaded(t.data)
                        }
                    })
            )
        }
    }


    fun stop() {
        if (disposable != null) {
            disposable!!.clear()
        }
    }
}
