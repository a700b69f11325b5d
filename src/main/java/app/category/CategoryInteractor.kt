/*
 * Fetches the category list from MovieApi on the io scheduler and hands the result to the
 * CategoryView listener on the main thread. Each subscription is held in a CompositeDisposable,
 * which is created again when it is missing or disposed. The listener is supplied through
 * setListener, which the presenter calls from its constructor.
 */
package app.category

import api.MovieApi
import app.prefs.AppPreferences
import app.rx.errors.ErrorHandler
import locator.ServiceLocator
import uz.turontelecom.garratix.core.client.models.tvCategorized.category.CategoryResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Category interactor loads categories list from server.
 */
class CategoryInteractor(private val networkServiceUtil: ServiceLocator, preferencesUtil: AppPreferences) {

    /**
     * If the locator returns null, loadCategories does nothing and no listener callback ever
     * fires.
     */
    private val apiService: MovieApi? = networkServiceUtil.get(MovieApi::class.java)
    private var disposables: CompositeDisposable? = null
    private var listener: CategoryView? = null

    fun loadCategories() {
        if (disposables == null || disposables!!.isDisposed) {
            disposables = CompositeDisposable()
        }
        val desposable: Disposable
        if (apiService != null) {
            desposable = apiService.getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(ErrorHandler(listener))
                .subscribeWith(object : DisposableSingleObserver<CategoryResponse>() {
                    override fun onSuccess(response: CategoryResponse) {
                        // Checked when the callback fires, so setListener(null) stops delivery of
                        // results that are still pending.
                        if (listener != null) {
                            listener!!.onCategoryLoaded(response)
                        }
                    }

                    override fun onError(error: Throwable) {
                        if (listener != null) {
                            listener!!.onError(error.toString())
                        }
                    }
                })
            if (disposables != null)
                disposables!!.add(desposable)
        }


    }

    fun setListener(listener: CategoryView?) {
        this.listener = listener
    }
}
