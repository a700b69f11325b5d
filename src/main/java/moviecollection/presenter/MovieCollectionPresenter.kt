/*
 * Loads one page of the movie collection from MovieApi on the IO scheduler and delivers the result
 * on the Android main thread to the attached view. Each request is held in a CompositeDisposable
 * that loadCollection creates on first use and recreates after dispose(), so the presenter can be
 * reused after disposal. clearSubscriptions() cancels pending requests but keeps the container
 * usable. attachView should run before any response arrives, because the success path dereferences
 * the view without a null check.
 */
package moviecollection.presenter

import api.MovieApi
import base.SuccessObserver
import locator.ServiceLocator
import uz.turontelecom.garratix.core.client.models.movieCollection.MovieCollectionResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class MovieCollectionPresenter(
    networkServiceUtil: ServiceLocator
) {
    /**
     * Looked up once at construction; if the locator yields null, every later loadCollection
     * returns without sending a request.
     */
    private var apiService: MovieApi? = networkServiceUtil.get(MovieApi::class.java)

    /**
     * Stays null until the first loadCollection call.
     */
    private var disposables: CompositeDisposable? = null

    private var view: MovieCollectionView? = null

    /**
     * Disposal only happens when isDisposed returns false.
     */
    fun dispose() {
        if (disposables != null && !disposables!!.isDisposed) {
            disposables!!.dispose()
        }
    }

    @Synchronized
    fun loadCollection(page: Int) {
        // The container is replaced when absent or when isDisposed returns true, the same check dispose()
        // uses.
        if (disposables == null || disposables!!.isDisposed) {
            disposables = CompositeDisposable()
        }
        // With no service there is no request and no view callback, so a loading indicator the
        // caller has shown stays visible.
        if (apiService == null) return
        val single = apiService!!.getMovieCollection(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(SuccessObserver(view))
        if (disposables != null) {
            disposables!!.add(
                single.subscribeWith(object : DisposableSingleObserver<MovieCollectionResponse>() {
                    override fun onSuccess(t: MovieCollectionResponse) {
                        // Both branches require a non-null attached view; only onError checks for
                        // null.
                        if (t.isSuccessful) {
                            view!!.onMoviesLoaded(t.data.movies)
                        } else {
                            view!!.onFailure(null)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (view != null) {
                            view!!.onFailureMessage(e.localizedMessage)
                        }
                    }
                })
            )
        }
    }

    fun clearSubscriptions() {
        // clear() cancels the held requests but, unlike dispose(), leaves the container open for
        // new ones.
        disposables?.clear()
    }

    fun attachView(view: MovieCollectionView?) {
        this.view = view
    }
}
