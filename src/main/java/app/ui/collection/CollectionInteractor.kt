package app.ui.collection

import jh.CollectionObserver
import rx.disposable.OnceDisposableObserver
import app.rx.schedulers.RxSchedulers
import sh.MovieApi
import uz.turontelecom.garratix.core.client.models.collections.CollectionListResponse
import wd.MainThreadScheduler
import yd.CompositeDisposable
import zg.ApiException
import locator.ServiceLocator

/**
 * Loads collection pages from MovieApi and reports each outcome to a single listener.
 */
class CollectionInteractor(private val networkServiceUtil: ServiceLocator) {
    private val api = networkServiceUtil.get(MovieApi::class.java)
    private var disposables: CompositeDisposable? = null
    private var listener: CollectionListener? = null

    fun dispose() {
        if (disposables != null && !disposables!!.h()) {
            disposables!!.dispose()
        }
    }

    @Synchronized
    fun loadCollection(page: Int) {
        // Replaces the container when h() returns true, the same check dispose() makes, so loads
        // after dispose() are still tracked.
        if (disposables == null || disposables!!.h()) {
            disposables = CompositeDisposable()
        }

        // When the locator returns no MovieApi, nothing is requested and the listener hears
        // nothing.
        api?.run {
            val observer = this.collection(page)
                .f(RxSchedulers.computation())
                .c(MainThreadScheduler.get())
                .d(CollectionObserver(listener))

            disposables?.a(observer.g(object : OnceDisposableObserver<CollectionListResponse>() {
                override fun onSuccess(response: CollectionListResponse) {
                    if (response.isSuccessFull) listener?.onMoviesLoaded(response.data.movieList)
                    else {
                        listener?.onFailure(null)
                        listener?.onError(response.message)
                    }
                }

                override fun onError(e: Throwable) {
                    // Thrown errors report only onFailure, passing null instead of the throwable.
                    listener?.onFailure(null)
                    if (e is ApiException) {
                        val response = e.response()!!
                        response.errorBody()
                    }
                }
            }))
        }
    }

    fun clear() {
        disposables?.d()
    }

    fun setListener(listener: CollectionListener) {
        this.listener = listener
    }
}
