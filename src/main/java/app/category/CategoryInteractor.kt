package app.category

import api.MovieApi
import app.prefs.AppPreferences
import app.rx.errors.ErrorHandler
import locator.ServiceLocator
import uz.turontelecom.garratix.core.client.models.tvCategorized.category.CategoryResponse

/**
 * Category interactor loads categories list from server.
 */
class CategoryInteractor(private val networkServiceUtil: ServiceLocator, preferencesUtil: AppPreferences) {

    private val apiService: MovieApi? = networkServiceUtil.get(MovieApi::class.java)
    private var disposables: yd.b? = null
    private var listener: CategoryView? = null

    fun loadCategories() {
        if (disposables == null || disposables!!.h()) {
            disposables = yd.b()
        }
        val desposable: yd.d_2
        // With no MovieApi from the locator, nothing is requested and the listener is never
        // called.
        if (apiService != null) {
            desposable = apiService.categories
                .f(pe.a_2.c())
                .c(wd.b.c())
                .d(ErrorHandler(listener))
                .g(object : ne.a_2<CategoryResponse>() {
                    // The listener is read when the result arrives, so a result that lands after
                    // setListener(null) is dropped.
                    override fun onSuccess(response: CategoryResponse) {
                        if (listener != null) {
                            listener!!.onCategoryLoaded(response)
                        }
                    }

                    // Only the Throwable's toString() reaches the view.
                    override fun onError(error: Throwable) {
                        if (listener != null) {
                            listener!!.onError(error.toString())
                        }
                    }
                })
            if (disposables != null)
                disposables!!.a(desposable)
        }


    }

    fun setListener(listener: CategoryView?) {
        this.listener = listener
    }
}
