/*
 * Shows the user's active tariffs in a swipe-to-refresh list driven by a PurchasePresenter.
 * Building the views and each pull to refresh clear the adapter and ask the presenter to load
 * tariffs. The presenter answers through showTariffs and the progress methods, and showTariffs
 * puts an entry built from the cached user's subscription before the loaded items. presenter and
 * appCache are lateinit and must be assigned before initViews runs, or the first access throws.
 */
package app.purchase

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import billing.PurchasePresenter
import billing.PurchaseView
import app.decoration.GridSpacingDecoration
import fragment.BaseScreenFragment
import uz.turontelecom.garratix.R.id as ViewIds
import app.data.prefs.Session
import app.tariff.ui.ActiveTariffAdapter
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.tariffActive.ActiveTariff
import uz.turontelecom.garratix.core.utils.views.CustomSwipeLayout
import uz.turontelecom.garratix.core.utils.views.ResponsiveRecyclerView

class PurchaseFragment : BaseScreenFragment(R.layout.fragment_purchase), PurchaseView,
    SwipeRefreshLayout.OnRefreshListener {

    lateinit var presenter: PurchasePresenter

    lateinit var appCache: Session

    /**
     * Created with the fragment and kept when its view is rebuilt, so initViews clears it before
     * loading.
     */
    private val tariffAdapter = ActiveTariffAdapter()

    override fun initViews(view: View) {
        // fragment_purchase also holds the history tab's list: this tab shows its own one instead.
        view.findViewById<View>(ViewIds.swipeRefreshLayout).visibility = View.GONE
        view.findViewById<View>(ViewIds.swipeRefresh).visibility = View.VISIBLE
        tariffAdapter.clearItems()
        presenter.loadTariffs()

        val dimens_10 = requireActivity().resources.getDimensionPixelSize(R.dimen.universal_item_spacing)

        requireView().findViewById<ResponsiveRecyclerView>(ViewIds.tariffList)?.addItemDecoration(
            GridSpacingDecoration(
                dimens_10,
                1
            )
        )

        requireView().findViewById<ResponsiveRecyclerView>(ViewIds.tariffList).adapter = tariffAdapter
        requireView().findViewById<ResponsiveRecyclerView>(ViewIds.tariffList).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<CustomSwipeLayout>(ViewIds.swipeRefresh).setOnRefreshListener(this)
    }

    override fun pauseWork() {
        presenter.pause()
    }

    override fun resumeWork() {}

    override fun stopWork() {
        presenter.stop()
    }

    override fun showProgress() {
        view?.findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        view?.findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
        // Also ends the swipe spinner, so a refresh started by pulling stops spinning whenever the
        // presenter hides progress.
        view?.findViewById<CustomSwipeLayout>(ViewIds.swipeRefresh)?.isRefreshing = false
    }

    override fun showTariffs(data: MutableList<ActiveTariff>) {
        // An active subscription is shown as the first entry of the list
        val subscription = appCache.user?.subscription
        if (subscription != null && subscription.active) {
            val premiumTariff = ActiveTariff(
                11,
                subscription.title ?: "Premium аккаунт",
                subscription.daysLeft ?: 0,
                subscription.expire_str ?: subscription.validUntil ?: "",
                true
            )
            // Inserting at index 0 changes the list passed in by the presenter itself.
            data.add(0, premiumTariff)
        }
        tariffAdapter.addItems(data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called by the swipe layout after a pull; the spinner stays on until the presenter calls
     * hideProgress.
     */
    override fun onRefresh() {
        tariffAdapter.clearItems()
        presenter.loadTariffs()
    }
}
