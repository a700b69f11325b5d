/*
 * Wraps MovieCardService calls in RxJava Singles that run on the io scheduler and deliver results
 * on the Android main thread to one MovieCardView listener. Each request method first makes sure a
 * live CompositeDisposable exists, then subscribes and adds the subscription to it, so one
 * container holds every in-flight request. The callbacks use listener?., so results arriving while
 * no listener is set are ignored. cancelRequests disposes the container and clearRequests empties
 * it; both stop pending callbacks.
 */
package app.movie.mvp

import app.api.MovieCardService
import app.errors.CallbackObserver
import locator.ServiceLocator
import uz.turontelecom.garratix.core.client.models.history.SaveHistoryResponse
import uz.turontelecom.garratix.core.client.models.movieCardResponse.MovieCardResponse
import uz.turontelecom.garratix.core.client.models.tvLink.PlayVideoResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class MovieCardInteractor(networkServiceUtil: ServiceLocator) {

    private val networkService: ServiceLocator = networkServiceUtil
    /**
     * Resolved once at construction, so the locator must already be able to supply
     * MovieCardService when the interactor is created.
     */
    private val movieCardService: MovieCardService = networkService.get(MovieCardService::class.java)
    private var listener: MovieCardView? = null
    /**
     * Null until the first request, and replaced by a new instance after it has been disposed.
     */
    private var disposables: CompositeDisposable? = null

    fun setListener(listener: MovieCardView) {
        this.listener = listener
    }

    /**
     * Synchronized so the check-and-create of the container is not interleaved with the other
     * synchronized request methods on this instance.
     */
    @Synchronized
    fun loadMovieCard(movieID: Int) {

        // The container is replaced when it is missing or isDisposed returns true. cancelRequests uses
        // the same isDisposed check before dispose(), so requests made after a cancel are still tracked.
        if (disposables == null || disposables!!.isDisposed) {
            disposables =  CompositeDisposable()
        }

        // onErrorReturn hands upstream errors to the CallbackObserver function and emits its
        // return value as a success, so onSuccess below can receive that value; onError is reached
        // only if that function throws or returns null.
        val disposable = movieCardService.getMovieCard(movieID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(CallbackObserver(listener))

        // subscribeWith returns the observer itself, which is a Disposable, so disposing or
        // clearing the container stops its callbacks.
        disposables?.add(disposable.subscribeWith(object : DisposableSingleObserver<MovieCardResponse>() {
            override fun onSuccess(response: MovieCardResponse) {
                // saveHistory results use the same onResponse callback, so the listener tells them
                // apart by type.
                listener?.onResponse(response)
            }

            override fun onError(e: Throwable) {
                // localizedMessage can be null and is passed on as is.
                listener?.onError(e.localizedMessage)
            }
        }))
    }

    @Synchronized
    fun saveHistory(
        movieID: Int,
        totalDuration: Int,
        lastPosition: Int,
        remainingDuration: Int
    ) {

        if (disposables == null || disposables!!.isDisposed) {
            disposables =  CompositeDisposable()
        }

        val disposable = movieCardService.saveHistory(movieID, totalDuration, lastPosition, remainingDuration)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(CallbackObserver(listener))

        disposables?.add(disposable!!.subscribeWith(object : DisposableSingleObserver<SaveHistoryResponse>() {
            override fun onSuccess(response: SaveHistoryResponse) {
                listener?.onResponse(response)
            }

            override fun onError(e: Throwable) {
                listener?.onError(e.localizedMessage)
            }
        }))
    }

    @Synchronized
    fun toggleFavourite(movieID: Int) {

        if (disposables == null || disposables!!.isDisposed) {
            disposables =  CompositeDisposable()
        }

        val disposable = movieCardService.toggleFavourite(movieID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(CallbackObserver(listener))

        disposables?.add(disposable!!.subscribeWith(object : DisposableSingleObserver<MovieCardResponse>() {
            override fun onSuccess(movieCardResponse: MovieCardResponse) {
                // Uses onDataLoaded rather than onResponse, so the listener can tell a favourite
                // toggle from a card load although both carry MovieCardResponse.
                listener?.onDataLoaded(movieCardResponse)
            }

            override fun onError(e: Throwable) {
                listener?.onError(e.localizedMessage)
            }
        }))
    }
    @Synchronized
    fun loadDownloadLink(movieID: Int, hash: String) {

        if (disposables == null || disposables!!.isDisposed) {
            disposables =  CompositeDisposable()
        }

        val disposable = movieCardService.getDownloadLink(movieID, hash)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(CallbackObserver(listener))

        disposables?.add(disposable!!.subscribeWith(object : DisposableSingleObserver<PlayVideoResponse>() {
            override fun onSuccess(response: PlayVideoResponse) {
                // Without data the server message is sent in place of the link, so the listener
                // gets either a URL or message text through the same callback.
                listener?.onDownloadLink(if (response.data != null) response.data.downloadLink else response.message)
            }

            override fun onError(e: Throwable) {
                // Here and in loadVideoUrl the error is sent as toString(), which includes the
                // exception class name.
                listener?.showMessage(e.toString())
            }
        }))
    }

    fun loadVideoUrl(movieID: Int, type: String, hash: String) {

        if (disposables == null || disposables!!.isDisposed) {
            disposables =  CompositeDisposable()
        }

        val disposable = movieCardService.getVideoUrl(movieID, type, hash)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(CallbackObserver(listener))



        disposables?.add(disposable!!.subscribeWith(object : DisposableSingleObserver<PlayVideoResponse>() {
            override fun onSuccess(response: PlayVideoResponse) {
                // Without data the server message goes to onError; otherwise url and type must be present, lastPosition may be null.
                val data = response.data
                if (data == null) {
                    listener?.onError(response.message)
                    return
                }
                listener?.showPlayback(data.url!!, data.type!!, data.lastPosition)
            }

            override fun onError(e: Throwable) {
                listener?.onError(e.toString())
            }
        }))
    }

    // This function is responsible for terminating all running requests
    fun cancelRequests() {
        // A disposed CompositeDisposable disposes anything added to it at once, so requests made
        // afterwards rely on the replacement check in each request method.
        disposables?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }
    /**
     * Unlike cancelRequests, this calls clear() and keeps the same container instance.
     */
    fun clearRequests() {
        // clear() disposes the current subscriptions but leaves the container usable, so later
        // requests are added to the same instance.
        disposables?.clear()
    }
}
