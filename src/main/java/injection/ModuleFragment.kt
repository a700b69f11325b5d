/*
 * Lists the movies of one module in a responsive grid, with paging, text search and a filter
 * panel. initViews reads "titleHeader" and "moduleId" from the arguments, wires the grid and
 * toolbar, and starts the first loadModule. The presenter calls back through showMovies, which
 * appends, so each new query first runs resetPage and clearMovies. onFilterChanged and
 * onTextChanged pick between a filtered load, a search and a plain module reload, each starting
 * from an emptied list. filterRequest is the state shared with FilterFragment, passed to it
 * whenever the filter is opened.
 */
package injection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.MovieListAdapter
import app.ui.SpacingItemDecoration
import com.google.android.material.floatingactionbutton.FloatingActionButton
import filter.FilterFragment
import fragment.BaseScreenFragment
import movies.list.MovieListPresenter
import movies.list.VideoListView
import uz.turontelecom.garratix.R.id as ViewIds
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.videoList.Movie
import uz.turontelecom.garratix.core.utils.views.CustomSwipeLayout
import uz.turontelecom.garratix.core.utils.views.NoConnectionView
import uz.turontelecom.garratix.core.utils.views.ResponsiveRecyclerView
import uz.turontelecom.garratix.ui.movieCard.MovieCardActivity
import uz.turontelecom.core.models.filter.FilterRequest
import java.util.LinkedHashMap

class ModuleFragment : BaseScreenFragment(R.layout.fragment_movie_list),
    NoConnectionView.NoConnectionListener,
    VideoListView,
    SwipeRefreshLayout.OnRefreshListener,
    TextWatcher,
    MovieListAdapter.ItemClickListener,
    ResponsiveRecyclerView.ScrollListener,
    FilterFragment.FilterListener {
    /**
     * Created on the first filter click and reused afterwards; onDestroyView sets it to null so
     * that a recreated view builds a new one.
     */
    private var filterFragment: FilterFragment? = null
    private var noConnectionView: NoConnectionView? = null
    private var layoutManager: GridLayoutManager? = null
    private var adapter: MovieListAdapter? = null

    lateinit var presenterImpl: MovieListPresenter

    /**
     * Holds the last non-null request received from FilterFragment; a null request in
     * onFilterChanged leaves it unchanged.
     */
    private var filterRequest: FilterRequest? = null
    private var headerTitle: String? = null
    /**
     * Set from arguments with Bundle.getInt, which returns 0 for a missing key, so it is null only
     * when there are no arguments at all; every load is skipped while it is null.
     */
    private var moduleId: Int? = null

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onRetryClick() {
    }

    /**
     * The argument bundle is used only when the fragment is first created, so saveRequest runs on
     * every opening to hand over the current filterRequest.
     */
    private fun showFilter(view: View) {

        if (filterFragment == null) {
            val bundle = bundleOf("filter_key" to filterRequest)
            filterFragment = FilterFragment()

            filterFragment?.arguments = bundle
            filterFragment?.setFilterListener(this)
        }
        addFragment(filterFragment!!, true)
        filterFragment?.saveRequest(filterRequest)

    }

    /**
     * When nothing has focus, a new View is created so the call still has a window token to read.
     */
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        var view = activity.currentFocus
        if (view == null) view = View(activity)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun setModuleId(moduleId: Int?) {
        this.moduleId = moduleId
    }

    fun setHeaderTitle(header: String?) {
        headerTitle = header
    }

    /**
     * The icon is first set from isFiltered, and the branches below may then set it again from
     * request.isFiltered. For example, request.isFiltered false with isFiltered true shows the
     * active icon first and ends on ico_filter. A filtered request applies the filter, a non-null
     * unfiltered one resets the filter and reloads the module, and null only reloads the module.
     */
    override fun onFilterChanged(request: FilterRequest?, isFiltered: Boolean) {

        (getCachedView(ViewIds.filterButton) as FloatingActionButton).apply {
            if (isFiltered) {
                setImageResource(
                    R.drawable.ico_filter_active
                )
            } else {
                setImageResource(
                    R.drawable.ico_filter
                )
            }
        }

        if (request?.isFiltered == true) {

            (getCachedView(ViewIds.filterButton) as FloatingActionButton).setImageResource(
                R.drawable.ico_filter_active
            )

            // The page and the list are reset before applyFilter, so the appended results start
            // from the first page in an empty adapter.
            presenterImpl.resetPage()
            clearMovies()
            presenterImpl.setFilterActive(isFiltered)
            presenterImpl.applyFilter(request)
            filterRequest = request
        } else if (request != null) {
            // This branch calls resetFilter but not setFilterActive, so the presenter's active
            // flag is left as it was.
            presenterImpl.resetFilter()
            filterRequest = request
            (getCachedView(ViewIds.filterButton) as FloatingActionButton).setImageResource(
                R.drawable.ico_filter
            )
            presenterImpl.resetPage()
            clearMovies()
            moduleId?.apply { presenterImpl.loadModule(this) }
        } else {
            clearMovies()
            presenterImpl.resetPage()
            presenterImpl.setFilterActive(isFiltered)
            moduleId?.apply { presenterImpl.loadModule(this) }
        }
    }


    override fun loadData() {
        moduleId?.apply {
            presenterImpl.loadModule(this)
        }

    }

    fun showFilterButton() {
        (getCachedView(ViewIds.filterButton) as FloatingActionButton?)?.apply { show() }
    }

    override fun showProgress() {
        (getCachedView(ViewIds.progressBar) as ProgressBar).visibility = View.VISIBLE
    }

    override fun afterTextChanged(s: Editable?) {

    }

    /**
     * Changes nothing unless the fragment has a view and is visible, and unless both the progress
     * bar and the swipe layout are found.
     */
    override fun hideProgress() {
        if (view != null && isVisible)

            (getCachedView(ViewIds.progressBar) as ProgressBar?)?.let { progressBar ->
                (getCachedView(ViewIds.swipeLayout) as CustomSwipeLayout?)?.let { swipeLayout ->
                    progressBar.visibility = View.GONE
                    swipeLayout.isRefreshing = false
                }
            }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun showMessage(error: String?) {
        utils.showMessage(error)
    }

    override fun clearMovies() {
        adapter?.clear()
    }

    override fun showError(e: Throwable?) {
        // On a nullable Throwable, Kotlin's toString yields "null" when e is null.
        utils.showError(e.toString())
    }

    override fun releaseViews() {
        viewCache.clear()
    }

    fun hideFilterButton() {
        (getCachedView(ViewIds.filterButton) as FloatingActionButton?)?.apply { hide() }
    }

    override fun initViews(view: View) {

        // Arguments are read first so that headerTitle and moduleId are set before the toolbar
        // text and the first load below use them.
        arguments?.apply {
            setHeaderTitle(getString("titleHeader"))
            setModuleId(getInt("moduleId"))
        }

        (getCachedView(ViewIds.backButton) as ConstraintLayout).setOnClickListener {
            // Reads the back-stack size once and calls popBackStack that many times, queuing pops
            // that empty the whole stack.
            val stackCount = activity?.supportFragmentManager?.backStackEntryCount!!
            for (i in 0 until stackCount) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }

        // The root view must be focusable and focused to receive key events. Returning true for
        // BACK marks the key as handled after the same pop-all loop as the back button.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(View.OnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                val stackCount = activity?.supportFragmentManager?.backStackEntryCount!!
                for (i in 0 until stackCount) {
                    activity?.supportFragmentManager?.popBackStack()
                }
                true
            } else {
                false
            }
        })

        // The span count comes from the recycler's columnNumber, and the same value goes to
        // SpacingItemDecoration so the spacing matches the columns.
        layoutManager = GridLayoutManager(
            context,
            (getCachedView(ViewIds.movieRecyclerView) as ResponsiveRecyclerView).columnNumber
        )
        adapter = MovieListAdapter(requireContext(), this@ModuleFragment)

        val mainItemMargin =
            requireActivity().resources.getDimensionPixelSize(R.dimen.movie_list_per_margin)


        (getCachedView(ViewIds.movieRecyclerView) as ResponsiveRecyclerView).addItemDecoration(
            SpacingItemDecoration(
                (getCachedView(ViewIds.movieRecyclerView) as ResponsiveRecyclerView).columnNumber, mainItemMargin
            )
        )


        (getCachedView(ViewIds.toolbarTitle) as TextView).text = headerTitle
        noConnectionView = NoConnectionView(requireContext())
        noConnectionView?.setConnectionListener(this)

        (getCachedView(ViewIds.movieRecyclerView) as ResponsiveRecyclerView).adapter = adapter
        (getCachedView(ViewIds.movieRecyclerView) as ResponsiveRecyclerView).layoutManager = layoutManager
        (getCachedView(ViewIds.swipeLayout) as CustomSwipeLayout).setOnRefreshListener(this@ModuleFragment)

        (getCachedView(ViewIds.movieRecyclerView) as ResponsiveRecyclerView).setPaginationEnable(true)
        (getCachedView(ViewIds.movieRecyclerView) as ResponsiveRecyclerView).setScrollListener(this)
        (getCachedView(ViewIds.movieRecyclerView) as ResponsiveRecyclerView).setup()

        // The initial load runs only after the adapter and layout manager are attached, so
        // showMovies has somewhere to append.
        moduleId?.apply { presenterImpl.loadModule(this) }

        (getCachedView(ViewIds.filterButton) as FloatingActionButton).setOnClickListener {

            showFilter(it)

        }
    }

    /**
     * Clears the presenter's request and hides the keyboard before handing over to
     * super.onDestroy.
     */
    override fun onDestroy() {
        presenterImpl.clearRequest()
        hideKeyboard(requireActivity())
        super.onDestroy()
    }

    override fun onDestroyView() {
        filterFragment = null
        super.onDestroyView()
        releaseViews()
    }

    /**
     * Cancels the running request whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        presenterImpl.cancelRequest()
        super.onPause()
    }

    override fun onRefresh() {
        presenterImpl.reload()
    }

    /**
     * Text of four or more characters starts a new search from the first page, and any exception
     * is swallowed. Empty text reloads the module, and one to three characters do nothing. For
     * example, "abc" leaves the list as it is, while "abcd" clears it and searches.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val text = s.toString()
        if (text.length >= 4) {
            try {
                clearMovies()
                presenterImpl.resetPage()
                presenterImpl.search(text)
            } catch (exp: Exception) {

            }
        }
        if (text.isEmpty()) {
            presenterImpl.resetPage()
            clearMovies()
            moduleId?.apply { presenterImpl.loadModule(this) }
        }
    }

    /**
     * Only the movie id is passed to MovieCardActivity, and items that are not Movie are ignored.
     */
    override fun onItemClick(item: Any, view: View) {
        if (item is Movie) {
            val bundle = Bundle()
            bundle.putInt("movieId", item.id)


            val intent = Intent(context, MovieCardActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    override fun pauseWork() {
         presenterImpl.cancelRequest()

    }

    override fun stopWork() {
        presenterImpl.clearRequest()
    }


    override fun showMovies(data: MutableList<Movie>) {
        // Appends, so callers clear the adapter through clearMovies before a new query.
        adapter?.addItems(data)
    }

    override fun resumeWork() {
    }

    // Looks a view up by id once and keeps it until releaseViews() is called.
    fun getCachedView(id: Int): View? {
        val cache = viewCache
        var cachedView = cache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById(id)
            if (cachedView == null) {
                return null
            }
            cache[id] = cachedView
        }
        return cachedView
    }
}
