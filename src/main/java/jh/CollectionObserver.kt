package jh

import app.ui.collection.CollectionListener
import io.reactivex.rxjava3.functions.Function

/**
 * Error mapper for app.ui.collection.CollectionInteractor's Single.onErrorReturn: reports the failure
 * to [listener].onFailure and yields null.
 */
class CollectionObserver<T>(private val listener: CollectionListener?) : Function<Throwable, T> {
    override fun apply(throwable: Throwable): T? {
        listener?.onFailure(throwable)
        return null
    }
}
