package billing

import uz.turontelecom.garratix.core.client.models.tariffActive.ActiveTariff

/** The active-tariffs tab (app.purchase.PurchaseFragment) as PurchasePresenter drives it. */
interface PurchaseView {
    fun showProgress()
    fun hideProgress()
    fun showTariffs(data: MutableList<ActiveTariff>)
}
