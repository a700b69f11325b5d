/*
 * Shows the user's watch history as a paged grid, with a back button and a scrolling title.
 * HistoryPresenter feeds it through the MovieListView callbacks: pages arrive via showMovies, and
 * empty or offline states put an overlay view into contentContainer. Swipe-to-refresh and the
 * retry button both go through onRefresh. onRefresh removes the offline overlay on a later
 * main-loop turn, clears the recycler's view pool and asks the presenter to refresh. Lifecycle
 * hooks from BaseScreenFragment map to the presenter: pauseWork calls onDetach and stopWork
 * cancels requests. resumeWork does nothing here, so coming back does not reload the list.
 */
package app.downloads

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.HistoryAdapter
import app.history.HistoryPresenter
import app.history.MovieListView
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

class HistoryFragment : BaseScreenFragment(R.layout.fragment_base_list), MovieListView,
        NoConnectionView.NoConnectionListener, HistoryAdapter.HistoryItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        ResponsiveRecyclerView.ScrollListener {
    /**
     * Created in initViews. showNoConnection adds it to contentContainer, and only
     * removeNoConnectionView takes it out.
     */
    private var noConnectionView: NoConnectionView? = null
    /**
     * Must be set before initViews, which calls requestPage on it. Reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var historyPresenterImpl: HistoryPresenter
    private var adapter: HistoryAdapter? = null
    private var emptyView: EmptyView? = null

    override fun showMovies(movie: ArrayList<MovieData>) {
        adapter?.addMovies(movie)
    }

    override fun showLoading() {
        view?.findViewById<View?>(ViewIds.progressBar)?.setVisibility(View.VISIBLE)
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isRefreshing = true
    }

    /**
     * Each view is looked up and checked before it is changed, so a call arriving after the view
     * is destroyed, or with either widget missing from the layout, changes nothing.
     */
    override fun hideLoading() {
        if (view?.findViewById<ProgressBar>(ViewIds.progressBar) != null) view?.findViewById<View?>(
                ViewIds.progressBar)?.setVisibility(View.GONE)
        if (view?.findViewById<CustomSwipeLayout>(ViewIds.swipeRefresh) !=
                null) view?.findViewById<SwipeRefreshLayout?>(ViewIds.swipeRefresh)?.isRefreshing = false
    }

    override fun showMessage(s: String?) {
        s?.let{
            utils.showMessage(it)
        }
    }

    override fun showNoConnection() {
        noConnectionView?.let {
            requireView().findViewById<ConstraintLayout>(ViewIds.contentContainer).addView(it)
        }
    }

    override fun clearMovies() {
        adapter?.clear()
    }

    override fun releaseViews() {

    }

    /**
     * The work is deferred with post and rechecks view, since the fragment may be torn down by
     * then. Removing before adding keeps a single empty view in the container and avoids the
     * exception addView throws for a child that already has a parent.
     */
    override fun showEmptyState() {
        Handler().post {
            if (view == null) return@post
            if (requireView().findViewById<ConstraintLayout>(ViewIds.contentContainer).findViewById<View?>(R.id.emptyView) != null && emptyView != null) requireView().findViewById<ConstraintLayout>(ViewIds.contentContainer).removeView(emptyView)
            requireView().findViewById<ConstraintLayout>(ViewIds.contentContainer).addView(emptyView)
        }
    }

    fun onEmptyRefresh() {

    }

    /**
     * Non-movie items are ignored. The movie id is converted to Int for the "movieId" extra that
     * MovieCardActivity is started with.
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
        adapter = HistoryAdapter()
        adapter?.setOnItemClickListener(this)
        val recyclerView = requireView().findViewById<ResponsiveRecyclerView>(ViewIds.historyRecyclerView)
        recyclerView.adapter = adapter
        requireView().findViewById<ResponsiveRecyclerView>(ViewIds.historyRecyclerView).setup()
        requireView().findViewById<ResponsiveRecyclerView>(ViewIds.historyRecyclerView).layoutManager = GridLayoutManager(
                context,
                requireView().findViewById<ResponsiveRecyclerView>(ViewIds.historyRecyclerView).columnNumber)
        requireView().findViewById<ResponsiveRecyclerView>(ViewIds.historyRecyclerView).setPaginationEnable(true)
        requireView().findViewById<ResponsiveRecyclerView>(ViewIds.historyRecyclerView).setScrollListener(this)

        requireView().findViewById<CustomSwipeLayout>(ViewIds.swipeRefresh).setOnRefreshListener(this)
        noConnectionView = NoConnectionView(requireContext())
        noConnectionView!!.setConnectionListener(this)
        requireView().findViewById<TextView>(ViewIds.titleView).text = getString(R.string.history_fragment)
        requireView().findViewById<TextView>(ViewIds.titleView).ellipsize = TextUtils.TruncateAt.MARQUEE
        // A TextView only scrolls a MARQUEE ellipsis while it is selected, so this starts the long
        // title moving.
        requireView().findViewById<TextView>(ViewIds.titleView).isSelected = true
        // The first page is requested before emptyView exists. This is fine because showEmptyState
        // posts its work, so it runs after initViews has assigned emptyView.
        historyPresenterImpl.requestPage()

        emptyView = EmptyView(requireContext())
        emptyView!!.setData(EmptyData(getString(R.string.history_fragment),
                R.drawable.ic_empty_history,
                getString(R.string.empty_history_header),
                getString(R.string.empty_history_footer)))

        // Back pops the activity's fragment back stack instead of finishing the activity.
        requireView().findViewById<ConstraintLayout>(ViewIds.backButton).setOnClickListener { view1: View? -> onBackClick(view1) }
    }

    private fun onBackClick(view: View?) {
        requireActivity().supportFragmentManager.popBackStack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    /**
     * The recycled view pool is cleared so rows from the old list are not reused for the refreshed
     * one. hideLoading runs after refresh(), so it turns off a spinner the swipe gesture or the
     * presenter may have started.
     */
    override fun onRefresh() {
        removeNoConnectionLater()
        if (historyPresenterImpl != null) {
            requireView().findViewById<ResponsiveRecyclerView>(ViewIds.historyRecyclerView).recycledViewPool.clear()
            historyPresenterImpl.refresh()
        }
        hideLoading()
    }

    private fun removeNoConnectionView() {
        // This may run from a posted block after the view is destroyed, and requireView would then
        // throw.
        if (view == null) return
        if (requireView().findViewById<ConstraintLayout>(ViewIds.contentContainer).findViewById<View?>(R.id.noConnectionView) != null && noConnectionView != null) {
            requireView().findViewById<ConstraintLayout>(ViewIds.contentContainer).removeView(noConnectionView)
        }
    }
    private fun removeNoConnectionLater() {
        Handler().post { removeNoConnectionView() }
    }

    override fun onRetryClick() {
        onRefresh()
    }

    /**
     * Called from the grid's scroll listener. Every page load, the first one included, goes
     * through requestPage.
     */
    override fun loadNextPage() {
        historyPresenterImpl.requestPage()
    }

    override fun onPageEnd() {

    }

    /**
     * Pausing detaches the presenter, while stopping cancels requests that are still running.
     */
    override fun pauseWork() {
        historyPresenterImpl.onDetach()
    }

    override fun stopWork() {
        historyPresenterImpl.cancelRequests()
    }

    override fun resumeWork() {
    }

}
