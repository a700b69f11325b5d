/*
 * Loads filter data through MovieApi, which it gets from the ServiceLocator at construction.
 * loadFilter subscribes the request on the single scheduler, maps the result with FilterMapper on
 * the main thread and reports success or failure to the listener. Requests share one
 * CompositeDisposable, which loadFilter recreates once it has been disposed.
 */
package app.filter

import api.MovieApi
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import mapper.FilterMapper
import locator.ServiceLocator
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import uz.turontelecom.core.models.filter.FilterData

/**
 * обеспечивает загрузку фильтра
 */
class FilterInteractor(networkServiceUtil: ServiceLocator) {

    /**
     * Must be set before loadFilter, because FilterMapper captures the listener at that moment.
     */
    private var listener: FilterDataView? = null
    /**
     * If the locator returns null, loadFilter subscribes to nothing and the listener is never
     * called.
     */
    private val filterService: MovieApi?
    private var disposable: CompositeDisposable? = null

    //отключение запроса
    fun disposeRequest() {
        // A disposed CompositeDisposable disposes anything added to it later, which is why
        // loadFilter replaces it.
        disposable?.run {
            if (!isDisposed) dispose()
        }
    }

    @Synchronized
    fun loadFilter() {
        if (disposable == null || disposable!!.isDisposed)
            disposable = CompositeDisposable()
        filterService?.let {
            // Because map comes after observeOn, FilterMapper runs on the main thread.
            disposable?.add(
                it.getFilter()
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(FilterMapper(listener))
                    .subscribeWith(object : DisposableSingleObserver<FilterData>() {
                        override fun onSuccess(value: FilterData) {
                            listener?.showFilterData(value)
                        }

                        override fun onError(e: Throwable) {
                            listener?.onError(e.toString())
                        }
                    }))
        }
    }

    /**
     * Unlike disposeRequest, clear cancels the current requests but leaves the container usable.
     */
    fun clearRequests() {
        disposable?.clear()
    }

    fun setListener(listener: FilterDataView) {
        this.listener = listener
    }

    /**
     * Runs after the property initializers, so this is where the val filterService is assigned.
     */
    init {
        filterService = networkServiceUtil.get(MovieApi::class.java)
    }
}
