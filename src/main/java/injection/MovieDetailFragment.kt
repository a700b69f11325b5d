/*
 * Shows the movies of one collection in a multi-column grid and opens a movie card on a click.
 * initViews reads "title" and "movieId" from the arguments, keeps the id as page, wires the views
 * through getCachedView, and then calls presenterImpl.loadPage(page). The presenter answers
 * through showMovies and the loading callbacks, and swipe-to-refresh asks it to retry. pauseWork
 * and stopWork pass lifecycle pauses and stops on to the presenter.
 */
package injection

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.SpacingItemDecoration
import app.adapters.MovieCollectionAdapter
import fragment.BaseScreenFragment
import moviecollection.presenter.MovieCollectionPresenterImpl
import moviecollection.presenter.MovieCollectionView2
import uz.turontelecom.garratix.R.id as ViewIds
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.movieCollection.Movie
import uz.turontelecom.garratix.core.utils.views.CustomSwipeLayout
import uz.turontelecom.garratix.core.utils.views.NoConnectionView
import uz.turontelecom.garratix.core.utils.views.ResponsiveRecyclerView
import uz.turontelecom.garratix.ui.movieCard.MovieCardActivity
import java.util.LinkedHashMap

class MovieDetailFragment: BaseScreenFragment(R.layout.fragment_movie_collection_list),
    NoConnectionView.NoConnectionListener,
    MovieCollectionView2,
    SwipeRefreshLayout.OnRefreshListener,
    MovieCollectionAdapter.ItemClickListener{

    private var noConnectionView: NoConnectionView? = null
    private var title: String? = null
    lateinit var presenterImpl : MovieCollectionPresenterImpl
    private var adapter: MovieCollectionAdapter? = null
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Starts at 1 but is overwritten in initViews whenever arguments exist; Bundle.getInt gives 0
     * if "movieId" is missing.
     */
    private var page:Int = 1


    fun setPage(page: Int){
        this.page = page
    }


    override fun onRetryClick() {
    }

    /**
     * Items that are not Movie are ignored; only the id reaches MovieCardActivity.
     */
    override fun onMovieClick(item: Any?, view: View?) {
        if(item is Movie){
            val bundle = Bundle()
            bundle.putInt("movieId",item.id)
            val intent = Intent(context , MovieCardActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * Forwards the list unchanged, including null, to the adapter.
     */
    override fun showMovies(items: List<Movie>?) {
        adapter?.setItems(items)
    }

    override fun showNoConnectionView() {
    }

    override fun resetAdapter() {
    }

    override fun showError(error: String?) {
    }

    override fun releaseViews() {
        viewCache.clear()
    }

    override fun initViews(view: View) {
        arguments?.apply {
            title = getString("title")
            // The id stored under "movieId" becomes page. For example, a collection with id 42
            // from CacheHolder leads to loadPage(42).
            setPage(getInt("movieId"))
        }

        val context = context

        (getCachedView(ViewIds.backButton) as ConstraintLayout).setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        adapter = MovieCollectionAdapter(context,R.layout.item_movie_list_collection).apply {
            setItemClickListener(this@MovieDetailFragment)
        }

        (getCachedView(ViewIds.toolbarTitle) as TextView).text = title

        (getCachedView(ViewIds.toolbarTitle) as TextView).apply {

            // A marquee TextView scrolls only while it is selected, so isSelected is set together
            // with the ellipsize mode.
            ellipsize = TextUtils.TruncateAt.MARQUEE
            isSelected = true
            requestFocus()
        }

        noConnectionView = NoConnectionView(requireContext())
        noConnectionView?.setConnectionListener(this)

        val mainItemMargin =
            requireActivity().resources.getDimensionPixelSize(R.dimen.movie_list_per_margin)
        (getCachedView(ViewIds.recyclerView) as ResponsiveRecyclerView).addItemDecoration(
            SpacingItemDecoration(
                (getCachedView(ViewIds.recyclerView) as ResponsiveRecyclerView).columnNumber, mainItemMargin
            )
        )
        (getCachedView(ViewIds.recyclerView) as ResponsiveRecyclerView).setup()
        (getCachedView(ViewIds.recyclerView) as ResponsiveRecyclerView).adapter = adapter
        (getCachedView(ViewIds.recyclerView) as ResponsiveRecyclerView).layoutManager = GridLayoutManager(
            requireContext(), (getCachedView(ViewIds.recyclerView) as ResponsiveRecyclerView).columnNumber
        )

        (getCachedView(ViewIds.swipeLayout) as CustomSwipeLayout).setOnRefreshListener(this@MovieDetailFragment)
        // The load starts last, after the adapter and the swipe listener are in place, so the
        // presenter's callbacks find the views ready.
        presenterImpl.loadPage(page)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    /**
     * Swipe-to-refresh asks the presenter to retry instead of reloading through this fragment.
     */
    override fun onRefresh() {
        presenterImpl.retry()
    }

    override fun showLoading() {

        (getCachedView(ViewIds.progressBar) as ProgressBar?)?.apply { visibility = View.VISIBLE }

        (getCachedView(ViewIds.swipeLayout) as CustomSwipeLayout?)?.apply { isRefreshing = true }
    }

    /**
     * A pause disposes the presenter's work, while a stop calls stop.
     */
    override fun pauseWork() {
        presenterImpl.dispose()
    }

    override fun hideLoading() {
        (getCachedView(ViewIds.progressBar) as ProgressBar?)?.apply { visibility = View.GONE }

        (getCachedView(ViewIds.swipeLayout) as CustomSwipeLayout?)?.apply { isRefreshing = false }
    }

    override fun stopWork() {
        presenterImpl.stop()
    }

    override fun resumeWork() {

    }

    // Looks a view up by id once and keeps it until releaseViews() is called.
    fun getCachedView(id: Int): View? {
        val cache = viewCache
        var cachedView = cache[id]
        if (cachedView == null) {
            // As in the other screens, a lookup made while the view is null returns null and
            // caches nothing.
            cachedView = view?.findViewById(id)
            if (cachedView == null) {
                return null
            }
            cache[id] = cachedView
        }
        return cachedView
    }
}
