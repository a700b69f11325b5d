/*
 * Connects FilterView to FilterInteractor: loadFilter shows loading and starts the request. Each
 * interactor callback hides loading before it shows the filters or the error.
 */
package app.filter

import uz.turontelecom.core.models.filter.FilterData

/**
 * обеспечивает загрузку фильтра. Использует FilterInteractor для получения фильтра
 */
class FilterPresenter(private val view: FilterView, interactorImpl: FilterInteractor) :
    FilterDataView {

    private val interactor: FilterInteractor

    /**
     * Registering as the listener is what routes the interactor's results back to this presenter.
     */
    init {
        interactor = interactorImpl
        interactor.setListener(this)
    }

    override fun showFilterData(data: FilterData) {
        view.hideLoading()
        view.showFilters(data)
    }

    /**
     * Disposes the shared container; the interactor's next loadFilter creates a new one.
     */
    fun cancelLoading() {
        interactor.disposeRequest()
    }

    override fun onException(e: Throwable) {
        view.hideLoading()
        view.showError(e)
    }

    @Synchronized
    fun loadFilter() {
        view.showLoading()
        interactor.loadFilter()
    }

    override fun onError(s: String) {
        view.hideLoading()
        view.onError(s)
    }


    /**
     * Cancels pending requests while keeping the container, so later loads reuse it.
     */
    fun clearRequests() {
        interactor.clearRequests()
    }
}
