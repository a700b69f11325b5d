/*
 * Shows the user's favourite movies as a paged grid and lets a tap open a movie card. The fragment
 * is the display side of FavouritePresenter: initViews wires the grid, swipe layout and overlays,
 * then asks the presenter for the first page. The presenter answers through the MovieListView
 * callbacks (showMovies, showLoading, showEmptyState, showNoConnection). Swipe-to-refresh, the
 * retry button and resumeWork all go through onRefresh. onRefresh drops the no-connection overlay
 * on a later main-loop turn and asks the presenter to refresh. Scrolling the grid calls
 * loadNextPage to fetch more.
 */
package app.downloads

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.HistoryAdapter
import app.ui.movies.FavouritePresenter
import app.ui.movies.MovieListView
import uz.turontelecom.garratix.R.id as ViewIds
import fragment.BaseScreenFragment
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.EmptyData
import uz.turontelecom.garratix.core.client.models.MovieData
import uz.turontelecom.garratix.core.utils.partViews.EmptyView
import uz.turontelecom.garratix.core.utils.views.CustomSwipeLayout
import uz.turontelecom.garratix.core.utils.views.NoConnectionView
import uz.turontelecom.garratix.core.utils.views.ResponsiveRecyclerView
import uz.turontelecom.garratix.ui.movieCard.MovieCardActivity

class FavouriteFragment : BaseScreenFragment(R.layout.fragment_favourite),
        NoConnectionView.NoConnectionListener, MovieListView,
        HistoryAdapter.HistoryItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        ResponsiveRecyclerView.ScrollListener {
    /**
     * Built in initViews and reused. It is added to contentContainer by showNoConnection and taken
     * out again only by onRefresh.
     */
    private var noConnectionView: NoConnectionView? = null
    private var emptyView: EmptyView? = null
    private var adapter: HistoryAdapter? = null
    /**
     * Must be assigned before initViews runs, because initViews calls loadNextPage on it and
     * reading an unassigned lateinit throws.
     */
    lateinit var presenterImpl: FavouritePresenter

    override fun stopWork() {
        presenterImpl.stop()
    }

    /**
     * Returning to this screen reloads the list through the same path as a swipe refresh.
     */
    override fun resumeWork() {
        onRefresh()
    }

    override fun onRetryClick() {
        onRefresh()
    }

    /**
     * Called by the ResponsiveRecyclerView scroll listener registered in initViews, so paging is
     * driven by the presenter.
     */
    override fun loadNextPage() {
        presenterImpl.loadNextPage()
    }

    override fun onPageEnd() {
    }

    /**
     * Turns on both the centre progress bar and the swipe spinner. The view?. calls make this do
     * nothing once the fragment's view is gone.
     */
    override fun showLoading() {
        view?.findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isRefreshing = true
    }

    override fun hideLoading() {
        view?.findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isRefreshing = false
    }

    override fun showMessage(s: String?) {
        s?.let{
            utils.showMessage(it)
        }
    }

    /**
     * The overlay stays inside contentContainer until onRefresh removes it, whether the refresh
     * comes from a swipe or from the overlay's own retry button.
     */
    override fun showNoConnection() {
        noConnectionView?.let {
            requireView().findViewById<RelativeLayout>(ViewIds.contentContainer).addView(it)
        }
    }

    override fun clearMovies() {
        adapter?.clear()
    }

    override fun releaseViews() {

    }

    override fun showEmptyState() {
        // The work is posted so it runs after the current main-thread work. By then the view may
        // have been destroyed, hence the null check. The old empty view is removed before it is
        // added again, because addView throws IllegalStateException for a view that already has a
        // parent.
        Handler().post {
            if (view == null) return@post
            if (requireView().findViewById<RelativeLayout>(ViewIds.contentContainer).findViewById<View?>(R.id.emptyView) != null && emptyView != null) requireView().findViewById<RelativeLayout>(ViewIds.contentContainer).removeView(emptyView)
            requireView().findViewById<RelativeLayout>(ViewIds.contentContainer).addView(emptyView)
        }
    }

    fun onEmptyRefresh() {
     
    }

    /**
     * Only MovieData items open a card. The id is narrowed to Int and passed under the extra key
     * "movieId".
     */
    override fun onItemClick(position: Int, data: Any?) {
        if (data is MovieData) {
            val bundle = Bundle()
            bundle.putInt("movieId", data.id.toInt())
            val intent = Intent(context, MovieCardActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    override fun initViews(view: View) {
        requireView().findViewById<TextView>(ViewIds.titleView).text = getString(R.string.favorite)
        adapter = HistoryAdapter()
        adapter?.clear()
        adapter?.setOnItemClickListener(this)
        val recyclerView = requireView().findViewById<ResponsiveRecyclerView>(ViewIds.recyclerView)
        recyclerView.adapter = adapter
        // columnNumber is read only after setup() has run on the same recycler, and it sets how
        // many columns the grid layout uses.
        requireView().findViewById<ResponsiveRecyclerView>(ViewIds.recyclerView).setup()
        requireView().findViewById<ResponsiveRecyclerView>(ViewIds.recyclerView).layoutManager = GridLayoutManager(
                context,
                requireView().findViewById<ResponsiveRecyclerView>(ViewIds.recyclerView).columnNumber)
        requireView().findViewById<ResponsiveRecyclerView>(ViewIds.recyclerView).setPaginationEnable(true)
        requireView().findViewById<ResponsiveRecyclerView>(ViewIds.recyclerView).setScrollListener(this)

        requireView().findViewById<CustomSwipeLayout>(ViewIds.swipeRefresh).setOnRefreshListener(this)
        noConnectionView = NoConnectionView(requireContext())
        noConnectionView!!.setConnectionListener(this)
        // emptyView is created after this request. Because showEmptyState defers its work with
        // post, emptyView is already assigned when the posted block runs, even if the presenter
        // reports an empty list during this call.
        presenterImpl.loadNextPage()

        emptyView = EmptyView(requireContext())
        emptyView!!.setData(EmptyData(getString(R.string.favorite),
                R.drawable.empty_fav,
                getString(R.string.empty_favourite_header),
                getString(R.string.empty_description_footer)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    /**
     * The spinner is hidden before refresh() so that the presenter's own showLoading call decides
     * whether it reappears.
     */
    override fun onRefresh() {
        removeNoConnectionLater()
        hideLoading()
        if (presenterImpl != null) {
            presenterImpl.refresh()
        }
    }
    /**
     * The check looks for a child with id noConnectionView in contentContainer before removing the
     * instance this fragment holds.
     */
    private fun removeNoConnectionView() {
        if (view?.findViewById<RelativeLayout>(ViewIds.contentContainer) != null) {
            if (requireView().findViewById<RelativeLayout>(ViewIds.contentContainer).findViewById<View?>(R.id.noConnectionView) != null && noConnectionView != null) requireView().findViewById<RelativeLayout>(ViewIds.contentContainer).removeView(noConnectionView)
        }
    }
    private fun removeNoConnectionLater() {
        Handler().post { removeNoConnectionView() }
    }

    override fun pauseWork() {
        presenterImpl.cancelRequests()
    }

    override fun showMovies(movie: ArrayList<MovieData>) {
        adapter?.addMovies(movie)
    }
}
