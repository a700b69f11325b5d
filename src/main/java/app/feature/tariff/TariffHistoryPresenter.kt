/*
 * Links the tariff history screen to its interactor. It registers itself as listener on
 * construction, shows loading on refresh, and hides it on success, error or destroy.
 */
package app.feature.tariff

import uz.turontelecom.garratix.core.client.models.tariffHistory.HistoryTariffResponse

class TariffHistoryPresenter : TariffView {
    private val view: TariffListView
    private val interactor: TariffHistoryInteractor

    constructor(view: TariffListView, interactor: TariffHistoryInteractor) {
        this.interactor = interactor
        this.view = view
        interactor.setListener(this)
    }


    fun onDestroy() {
        view.hideLoading()
        interactor.dispose()
    }


    @Synchronized
    fun onRefresh() {
        view.showLoading()
        interactor.loadHistory()
    }

    /**
     * Clears pending requests but keeps the interactor usable for later refreshes.
     */
    fun stopLoading() {
        interactor.stop()
    }

    override fun onSuccess(pResponse: Any?) {
        view.hideLoading()
        // A response of any other type only hides the loading indicator.
        if (pResponse is HistoryTariffResponse)
            view.showHistory(pResponse.data)
    }

    override fun onFailure(pThrowable: Throwable?) {

    }

    override fun onError(pErrorMsg: String?) {
        view.hideLoading()
        view.showError(pErrorMsg)
    }
}
