/*
 * Base for presenters that keep Rx subscriptions in a shared CompositeDisposable and run Single
 * work on an I/O thread, delivering results on the Android main thread.
 */
package app.presenter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

abstract class RxPresenter {

    // Recreated on access whenever it is missing or has already been disposed
    protected var disposables: CompositeDisposable? = null
        get() {
            if (field == null || field!!.isDisposed) {
                field = CompositeDisposable()
            }
            return field!!
        }
        private set

    // Subscribes on Schedulers.io() and observes on AndroidSchedulers.mainThread()
    fun <T> Single<T>.applySchedulers(): Single<T> {
        return this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Gets its own JVM name because the extension above compiles to the same
     * applySchedulers(Single) signature.
     */
    @JvmName("applySchedulersOf") fun <T> applySchedulers(single: Single<T>): Single<T> = single.applySchedulers()

    /**
     * Throws a NullPointerException when composite is null. Returns false if the composite is
     * already disposed, in which case the new Disposable is disposed at once.
     */
    inline fun addDisposable(composite: CompositeDisposable?, body: () -> Disposable): Boolean {
        return composite!!.add(body())
    }
}
