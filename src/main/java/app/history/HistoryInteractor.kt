/*
 * Fetches one page of viewing history from the MovieApi that the ServiceLocator supplies, running
 * the call on an IO thread and handing the result to a MoviesView on the Android main thread. Each
 * request's subscription joins a CompositeDisposable. clearDisposables cancels pending requests
 * and keeps the container usable. dispose ends it until the next loadHistory creates a new one.
 * setListener has to run before any response arrives, since both callbacks dereference the
 * listener with !!.
 */
package app.history

import api.MovieApi
import app.errors.CallbackObserver
import locator.ServiceLocator
import app.prefs.AppPreferences
import uz.turontelecom.garratix.core.client.models.history.HistoryResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class HistoryInteractor {
    private val networkServiceUtil: ServiceLocator
    private val apiService: MovieApi?
    private var disposables: CompositeDisposable? = null
    private var listener: MoviesView? = null

    constructor(networkServiceUtil: ServiceLocator, preferencesUtil: AppPreferences) {
        this.networkServiceUtil = networkServiceUtil
        // If the locator yields null here, loadHistory never issues a request and no listener
        // method is ever called.
        apiService = networkServiceUtil.get(MovieApi::class.java)
    }

    /**
     * A disposed CompositeDisposable immediately disposes anything added to it later, which is why
     * loadHistory checks isDisposed before adding.
     */
    fun dispose() {
        if (disposables != null && !disposables!!.isDisposed) {
            disposables!!.dispose()
        }
    }

    @Synchronized
    fun loadHistory(page: Int) {
        // A new container replaces a missing one or one for which isDisposed is true; dispose() only acts
        // while isDisposed is false.
        if (disposables == null || disposables!!.isDisposed) {
            disposables = CompositeDisposable()
        }
        if (apiService != null) {
            disposables!!.add(
                apiService.getHistory(page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(CallbackObserver(listener))
                    .subscribeWith(object : DisposableSingleObserver<HistoryResponse>() {
                        @Override
                        override fun onSuccess(response: HistoryResponse) {
                            listener!!.onDataLoaded(response.data)
                        }

                        @Override
                        override fun onError(e: Throwable) {
                            listener!!.onError(e.toString())
                        }
                    })
            )
        }
    }

    /**
     * clear cancels the tracked requests but, unlike dispose, leaves the container open for later
     * loads.
     */
    fun clearDisposables() {
        if (disposables != null) {
            disposables!!.clear()
        }
    }

    fun setListener(listener: MoviesView) {
        this.listener = listener
    }
}
