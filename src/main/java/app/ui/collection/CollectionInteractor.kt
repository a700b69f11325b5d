/*
 * Loads one page of the movie collection through the MovieApi taken from the service locator. It
 * subscribes on the computation scheduler and delivers results to the registered listener on the
 * Android main thread. Every request is added to a shared CompositeDisposable: clear() cancels
 * pending requests and keeps the container usable, while dispose() closes it and the next
 * loadCollection call builds a new one. setListener should run before loading, because the
 * listener is handed to CollectionObserver when each request is built.
 */
package app.ui.collection

import jh.CollectionObserver
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import api.MovieApi
import uz.turontelecom.garratix.core.client.models.collections.CollectionListResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import retrofit2.HttpException
import locator.ServiceLocator

class CollectionInteractor(private val networkServiceUtil: ServiceLocator) {
    private val api = networkServiceUtil.get(MovieApi::class.java)
    private var disposables: CompositeDisposable? = null
    private var listener: CollectionListener? = null

    fun dispose() {
        if (disposables != null && !disposables!!.isDisposed) {
            disposables!!.dispose()
        }
    }

    @Synchronized
    fun loadCollection(page: Int) {
        // Replaces the container when isDisposed returns true, the same check dispose() makes, so loads
        // after dispose() are still tracked.
        if (disposables == null || disposables!!.isDisposed) {
            disposables = CompositeDisposable()
        }

        // If the locator yields no api, the call does nothing and the listener is never notified.
        api?.run {
            // onErrorReturn turns an upstream error into a CollectionListResponse, so that error
            // reaches onSuccess; onError below runs only if this mapping itself fails.
            val observer = this.collection(page)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(CollectionObserver(listener))

            disposables?.add(observer.subscribeWith(object : DisposableSingleObserver<CollectionListResponse>() {
                override fun onSuccess(response: CollectionListResponse) {
                    if (response.isSuccessFull) listener?.onMoviesLoaded(response.data.movieList)
                    else {
                        listener?.onFailure(null)
                        listener?.onError(response.message)
                    }
                }

                override fun onError(e: Throwable) {
                    listener?.onFailure(null)
                    if (e is HttpException) {
                        val response = e.response()!!
                        response.errorBody()
                    }
                }
            }))
        }
    }

    fun clear() {
        disposables?.clear()
    }

    fun setListener(listener: CollectionListener) {
        this.listener = listener
    }
}
