/*
 * Shows a one-column, paginated list of collections and opens a detail screen for the chosen one.
 * The presenter drives the screen through the CollectionView callbacks: showCollections fills the
 * adapter, and showLoading and hideLoading toggle the spinners. Swipe-to-refresh goes through
 * reload, and the retry button goes straight to presenterImpl.refresh. Every view is reached
 * through getCachedView, whose map must be emptied by releaseViews when the view is destroyed.
 * Clicking a Movie packs its title and id into arguments for MovieDetailFragment and adds that
 * fragment on top of this one.
 */
package injection

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import dagger.android.support.DaggerFragment
import collectionadapters.CollectionsAdapter
import app.ui.collection.CollectionPresenter
import app.ui.collection.CollectionView
import fragment.BaseScreenFragment
import uz.turontelecom.garratix.R.id as ViewIds
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.collections.Movie
import uz.turontelecom.garratix.core.utils.views.CustomSwipeLayout
import uz.turontelecom.garratix.core.utils.views.NoConnectionView
import uz.turontelecom.garratix.core.utils.views.ResponsiveRecyclerView
import java.util.LinkedHashMap

class CacheHolder :
    BaseScreenFragment(R.layout.fragment_collections),
    NoConnectionView.NoConnectionListener,
    SwipeRefreshLayout.OnRefreshListener,
    CollectionView,
    CollectionsAdapter.ItemClickListener,
    ResponsiveRecyclerView.ScrollListener {

    /**
     * Declared lateinit, so initViews, onResume, reload and the lifecycle hooks throw
     * UninitializedPropertyAccessException if nothing assigns it first.
     */
    lateinit var presenterImpl: CollectionPresenter

    /**
     * Stays null until initViews runs; showCollections dereferences it with !!, so it throws if
     * results arrive before initViews.
     */
    private var adapter: CollectionsAdapter? = null

    /**
     * Maps view ids to views already found; it is cleared in onDestroyView so that lookups after a
     * view is recreated search the new hierarchy instead of returning views from the destroyed
     * one.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Uses add rather than replace, so this screen stays underneath. The back-stack entry is named
     * by fragment.toString(). commitAllowingStateLoss lets the commit go through even after the
     * activity saved its state, but the transaction can then be lost on restore.
     */
    fun openFragment(fragment: DaggerFragment) {
        if (requireActivity().supportFragmentManager != null) {
            requireActivity().supportFragmentManager
                .beginTransaction()
                .add(R.id.container, fragment)
                .addToBackStack(fragment.toString())
                .commitAllowingStateLoss()
        }
    }

    override fun showCollections(movieList: List<Movie>) {
        adapter!!.setItems(movieList)
    }

    override fun onRetryClick() {

    }

    /**
     * Hides the spinners right after starting the refresh, not when the data arrives, so the swipe
     * indicator disappears at once.
     */
    fun reload() {
        if (presenterImpl != null) {
            presenterImpl.refresh()
        }
        hideLoading()
    }

    override fun loadData() {
        presenterImpl.loadNextPage()
    }

    override fun showFilterButton() {
    }


    /**
     * The nullable casts turn each step into a no-op when getCachedView returns null, for example
     * when no view exists yet.
     */
    override fun showLoading() {
        (getCachedView(ViewIds.progressBar) as ProgressBar?)?.apply { visibility = View.VISIBLE }
        (getCachedView(ViewIds.swipeLayout) as CustomSwipeLayout?)?.apply { isRefreshing = true }
    }

    override fun hideLoading() {
        (getCachedView(ViewIds.progressBar) as ProgressBar?)?.apply { visibility = View.GONE }
        (getCachedView(ViewIds.swipeLayout) as CustomSwipeLayout?)?.apply { isRefreshing = false }
    }

    override fun showError(error: String) {
        utils.showError(error)
    }

    override fun showNoConnectionView() {
        (getCachedView(ViewIds.noConnectionLayout) as ConstraintLayout?)?.apply { visibility = View.VISIBLE }
    }

    override fun resetAdapter() {
        adapter?.clear()
    }

    override fun hideNoConnectionView() {
        (getCachedView(ViewIds.noConnectionLayout) as ConstraintLayout?)?.apply { visibility = View.GONE }
    }

    override fun releaseViews() {
        viewCache.clear()
    }

    override fun hideFilterButton() {

    }

    /**
     * Non-null casts are used here, so a layout without any of these ids makes initViews throw.
     */
    override fun initViews(view: View) {

        (getCachedView(ViewIds.backButton) as ConstraintLayout).setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        (getCachedView(ViewIds.toolbarTitle) as TextView).text = getString(R.string.collections)



        adapter = CollectionsAdapter(R.layout.row_collection_item).apply {
            setItemClickListener(this@CacheHolder)
        }

        (getCachedView(ViewIds.recyclerView) as ResponsiveRecyclerView).apply {
            this.adapter = this@CacheHolder.adapter
            // A span count of 1 makes the grid a single-column list.
            layoutManager = GridLayoutManager(requireContext(), 1)
            setScrollListener(this@CacheHolder)
            // Pagination is switched on with this fragment as the scroll listener; its loadData
            // asks the presenter for the next page.
            setPaginationEnable(true)
        }



        (getCachedView(ViewIds.swipeLayout) as CustomSwipeLayout).setOnRefreshListener(this@CacheHolder)

        (getCachedView(ViewIds.retryButton) as TextView).setOnClickListener { presenterImpl.refresh() }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    override fun onRefresh() {
        reload()
    }

    /**
     * Requests the next page every time the fragment resumes, before super.onResume runs.
     */
    override fun onResume() {
        presenterImpl.loadNextPage()
        super.onResume()
    }

    override fun pauseWork() {
        presenterImpl.stop()
    }

    override fun stopWork() {
        presenterImpl.detach()
    }


    override fun resumeWork() {

    }

    /**
     * Items that are not Movie are ignored. The keys "title" and "movieId" match what
     * MovieDetailFragment.initViews reads, and it stores "movieId" as its page.
     */
    override fun onItemClick(item: Any?, view: View?) {
        if (item is Movie) {

            val bundle = Bundle()

            bundle.putString("title", item.title)

            bundle.putInt("movieId", item.id)


            val fragment = MovieDetailFragment()

            fragment.arguments = bundle

            openFragment(fragment)

        }
    }

    // Looks a view up by id once and keeps it until releaseViews() is called.
    fun getCachedView(id: Int): View? {
        val cache = viewCache
        var cachedView = cache[id]
        if (cachedView == null) {
            // A miss is not cached, so when the view is null (before creation or after
            // destruction) a later call searches again.
            cachedView = view?.findViewById(id)
            if (cachedView == null) {
                return null
            }
            cache[id] = cachedView
        }
        return cachedView
    }
}
