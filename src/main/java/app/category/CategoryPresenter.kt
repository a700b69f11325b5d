package app.category

import app.prefs.AppPreferences
import uz.turontelecom.garratix.core.client.models.tvCategorized.category.CategoryResponse

/**
 * Category presenter works with interactor and shows categories in [CategoryListView]
 */
class CategoryPresenter(private val view: CategoryListView, private val interactorPage: CategoryInteractor) : CategoryView {
    var preferencesUtil: AppPreferences? = null

    init {
        // Registered in init so that the first loadCategories call already reports back here.
        interactorPage.setListener(this)
    }

    override fun onCategoryLoaded(data: CategoryResponse) {
        view.hideLoading()
        view.showCategories(data.data)
    }

    fun refresh() {
        // The loading state is shown before the request starts. A successful load replaces it with
        // the categories.
        view.showLoading()
        interactorPage.loadCategories()
    }

    override fun onThrowable(error: Throwable) {
        view.hideLoading()
        view.showError(error.message ?: error.toString())
    }

    override fun onError(message: String) {
        view.hideLoading()
        view.showError(message)
    }

}
