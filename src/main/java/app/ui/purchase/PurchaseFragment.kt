/*
 * Shows the user's tariff purchase history in a swipe-to-refresh list. A TariffHistoryPresenter
 * drives the list and calls back through TariffListView. The presenter must be assigned before
 * initViews, which starts the first load. Each pull refreshes the adapter and asks the presenter
 * again. The base fragment's pause hook maps to presenter.onDestroy and its stop hook maps to
 * stopLoading.
 */
package app.ui.purchase

import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.decoration.GridSpacingDecoration
import app.feature.tariff.TariffHistoryPresenter
import app.feature.tariff.TariffListView

import uz.turontelecom.garratix.R.id as ViewIds

import fragment.BaseScreenFragment

import app.tariff.ui.TariffHistoryAdapter as HistoryAdapter

import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.tariffHistory.HistoryTariff
import uz.turontelecom.garratix.core.utils.views.CustomSwipeLayout
import uz.turontelecom.garratix.core.utils.views.ResponsiveRecyclerView

class PurchaseFragment : BaseScreenFragment(R.layout.fragment_purchase), TariffListView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Not set here; reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: TariffHistoryPresenter

    override
    fun showLoading() {
        view?.findViewById<ProgressBar>(ViewIds.loadingProgressBar)?.visibility = View.VISIBLE
    }

    override
    fun hideLoading() {
        view?.findViewById<ProgressBar>(ViewIds.loadingProgressBar)?.visibility = View.GONE
        // Also ends the swipe indicator, so a pull-to-refresh stops spinning once a load finishes.
        view?.findViewById<CustomSwipeLayout>(ViewIds.swipeRefreshLayout)?.isRefreshing = false
    }

    override
    fun showError(s: String?) {}

    private val adapter = HistoryAdapter()

    override
    fun initViews(view: View) {
        // The load starts before the adapter is attached. showHistory writes into the adapter
        // field, not the view, so results reach it either way.
        presenter.onRefresh()
        view.findViewById<ResponsiveRecyclerView>(ViewIds.recyclerView).layoutManager =
            LinearLayoutManager(requireContext())
        view.findViewById<ResponsiveRecyclerView>(ViewIds.recyclerView).adapter = adapter
        view.findViewById<CustomSwipeLayout>(ViewIds.swipeRefreshLayout).setOnRefreshListener(this)
        // One column, so GridSpacingDecoration spaces a single list of rows.
        val spanCount = 1
        val spacing =
            requireActivity().resources.getDimensionPixelSize(R.dimen.universal_item_spacing)
        view?.findViewById<ResponsiveRecyclerView>(ViewIds.recyclerView)?.addItemDecoration(
            GridSpacingDecoration(spacing, spanCount)
        )
    }

    override
    fun onRefresh() {
        adapter.refresh()
        presenter.onRefresh()
    }

    override
    fun pauseWork() {
        presenter.onDestroy()
    }

    override
    fun stopWork() {
        presenter.stopLoading()
    }

    override
    fun showHistory(data: List<HistoryTariff>) {
        adapter.setItems(data)
    }

    override
    fun resumeWork() {}
}
