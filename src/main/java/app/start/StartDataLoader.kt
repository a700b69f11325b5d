/*
 * Fetches start data through MovieApi on an IO thread and hands the result to a StartListener on
 * the Android main thread, through onDataLoaded, onFailure or onError. Each load adds its
 * subscription to one shared CompositeDisposable. cancelRequest disposes that container, and the
 * next loadStartData builds a new one. clearRequests only drops the subscriptions it holds.
 * setListener should run before loadStartData, because ErrorHandler is built from the listener
 * held at call time.
 */
package app.start

import app.errors.ErrorHandler
import api.MovieApi
import uz.turontelecom.core.models.start.ResponseData
import locator.ServiceLocator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class StartDataLoader constructor(private val networkServiceUtil: ServiceLocator) {
    /**
     * Looked up once at construction. If the locator gives null here, loadStartData starts no
     * request and calls no listener.
     */
    private var api: MovieApi? = networkServiceUtil.get(MovieApi::class.java)
    private var disposable: CompositeDisposable? = null

    private var listener: StartListener? = null

    @Synchronized
    fun loadStartData(version: Int) {
        // Anything added to a disposed CompositeDisposable is disposed at once, so a fresh
        // container is needed after cancelRequest.
        if (disposable == null || disposable!!.isDisposed) {
            disposable = CompositeDisposable()
        }
        if (api != null) {
            // Upstream errors pass through ErrorHandler via onErrorReturn before this observer
            // sees them.
            val single = api!!.getStartData(version)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(ErrorHandler(listener))
            disposable?.add(single.subscribeWith(object : DisposableSingleObserver<ResponseData>() {
                override fun onSuccess(data: ResponseData?) {
                    if (data != null) {
                        getListener()?.onDataLoaded(data)
                        "onSuccess: " + data.data?.status
                    } else {
                        getListener()?.onFailure(null)
                    }
                }

                override fun onError(e: Throwable) {
                    val message = e.message
                    // An error whose message is null reaches no listener at all.
                    if (message != null) {
                        getListener()?.onError(message)
                    }
                }
            }))
        }
    }

    fun cancelRequest() {
        // After dispose the container stays dead until the next loadStartData replaces it.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    fun clearRequests() {
        disposable?.clear()
    }

    fun setListener(listener: StartListener?) {
        this.listener = listener
    }

    fun getListener(): StartListener? {
        return listener
    }

}
