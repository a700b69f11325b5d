package base

import io.reactivex.rxjava3.functions.Function
import moviecollection.presenter.MovieCollectionView

/**
 * Error mapper for moviecollection.presenter.MovieCollectionPresenter's Single.onErrorReturn: reports
 * the failure to [view].onFailure and yields null.
 */
class SuccessObserver<T>(private val view: MovieCollectionView?) : Function<Throwable, T> {
    override fun apply(throwable: Throwable): T? {
        view?.onFailure(throwable)
        return null
    }
}
