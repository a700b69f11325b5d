/*
 * A search screen that lays out movies in a grid and passes typed queries to a presenter. Each
 * text edit stores the query and calls performSearch. A query of three or more characters clears
 * the list, resets paging and starts either a plain search or a module-scoped searchByYear. The
 * presenter then calls showMovies, which appends results to the adapter. Scrolling to the end
 * calls loadMore for the next page, and tapping a movie opens its card screen. presenterImpl must
 * be assigned before any text, scroll or lifecycle callback reaches it.
 */
package binding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.MovieListAdapter
import app.decoration.GridBorderDecoration
import app.movielist.MovieListCallbacks
import app.movielist.MovieSearchPresenter
import fragment.BaseScreenFragment
import uz.turontelecom.garratix.R.id as ViewIds
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.videoList.Movie
import uz.turontelecom.garratix.core.utils.views.NoConnectionView
import uz.turontelecom.garratix.core.utils.views.ResponsiveRecyclerView
import uz.turontelecom.garratix.ui.movieCard.MovieCardActivity

open class SearchFragment : BaseScreenFragment(R.layout.fragment_search),
    MovieListCallbacks, NoConnectionView.NoConnectionListener,
    SwipeRefreshLayout.OnRefreshListener,
    TextWatcher,
    ResponsiveRecyclerView.ScrollListener,
    MovieListAdapter.ItemClickListener {
    /**
     * Must be set from outside before the fragment receives callbacks, because reading an
     * unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var presenterImpl: MovieSearchPresenter

    /**
     * Latest text of the search field, kept so the keyboard action can rerun the search without
     * reading the EditText.
     */
    private var query: String = ""
    /**
     * -1 means no module, and performSearch then calls search; any other value is passed to
     * searchByYear.
     */
    private var moduleId: Int = -1


    private var noConnectionView: NoConnectionView? = null

    private var layoutManager: GridLayoutManager? = null
    private var adapter: MovieListAdapter? = null


    override fun onRetryClick() {

    }

    /**
     * Called by the recycler once pagination is enabled in initViews; the presenter's next page
     * arrives through showMovies and is appended.
     */
    override fun onLoadMore() {
        presenterImpl.loadMore()
    }

    override fun onScrollStarted() {

    }

    override fun showLoading() {

    }

    override fun afterTextChanged(text: Editable?) {

    }

    override fun hideLoading() {
        if(view != null){
            requireView().findViewById<ProgressBar>(ViewIds.progress)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }


    override fun showError(error: String?) {
        utils.showToast(error)
        hideLoading()
    }

    /**
     * performSearch calls this before each new search so results of the old and new query do not
     * mix, because showMovies only appends.
     */
    override fun showEmpty() {
        adapter?.clear()
    }


    override fun showFailure(t: Throwable?) {
        utils.logError(t.toString())
        hideLoading()
    }

    override fun onScrollStopped() {

    }

    fun setModuleId(id: Int) {
        moduleId = id
    }

    /**
     * Bundle.getInt returns 0 when the key is absent, so arguments without "moduleId" set moduleId
     * to 0 rather than -1, and searches then go through searchByYear.
     */
    override fun initViews(view: View) {
        if (arguments != null) {
            val moduleId = requireArguments().getInt("moduleId")
            setModuleId(moduleId)
        }
        val rv = requireView().findViewById<ResponsiveRecyclerView>(ViewIds.recycler)

        // The grid and the border decoration both use the recycler's column number, so cells and
        // borders stay aligned.
        layoutManager = GridLayoutManager(context, rv.columnNumber)
        adapter = MovieListAdapter(requireContext(), this)
        noConnectionView = NoConnectionView(requireContext())
        noConnectionView?.setConnectionListener(this)

        rv.adapter = adapter
        rv.layoutManager = layoutManager
        rv.setPaginationEnable(true)
        rv.setScrollListener(this)

        val margin =
            requireActivity().resources.getDimensionPixelSize(R.dimen.movie_list_per_margin)
        val tv = TypedValue()
        // The theme's action bar size is converted to pixels and passed to the decoration; if the
        // attribute does not resolve, 0 is used.
        val actionBarHeight =
            if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
            } else {
                0
            }

        rv.addItemDecoration(
            GridBorderDecoration(
                rv.columnNumber,
                actionBarHeight
            )
        )
        val searchField = requireView().findViewById<EditText>(ViewIds.searchField)
        // The fragment is its own TextWatcher, so every edit reaches onTextChanged and may start a
        // search.
        searchField.addTextChangedListener(this)

        searchField?.requestFocus()
        searchField.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var handled = false
                // The search action, the done action and a hardware Enter key-down all run the
                // same search path.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE || (
                            event != null && event.action == KeyEvent.ACTION_DOWN
                                    && event.keyCode == KeyEvent.KEYCODE_ENTER)
                ) {

                    // Uses the stored query; shorter queries start no search, but the event is
                    // still reported as handled.
                    if (query.length >= 3) {
                        performSearch(query)
                    }


                    handled = true
                }
                return handled
            }
        })


    }

    /**
     * Length picks the case: "abc" (3) clears the list, resets the page and searches; "" resets
     * and clears; "a" or "ab" changes nothing, so the earlier results stay visible.
     */
    private fun performSearch(query: String) {
        if (query.length >= 3) {
            try {
                showEmpty()
                presenterImpl.resetPage()
                if (moduleId == -1) {
                    presenterImpl.search(query)
                } else {
                    presenterImpl.searchByYear(query, moduleId)
                }
            } catch (e: Exception) {

            }
        }
        if (query.length == 0) {
            presenterImpl.resetPage()
            showEmpty()
        }
    }


    /**
     * Swipe-to-refresh resets the presenter's paging state.
     */
    override fun onRefresh() {
        presenterImpl.reset()
    }

    /**
     * Forces the soft keyboard open on every resume, together with the focus request made in
     * initViews.
     */
    override fun onResume() {
        super.onResume()
        val mgr = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        mgr?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }


    /**
     * Runs on each keystroke, so every character typed past the third starts a fresh search from a
     * reset page.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

        query = text.toString()
        performSearch(text.toString())

    }



    /**
     * Only Movie items react; the movie's id goes to MovieCardActivity under the "movieId" key.
     */
    override fun onItemClick(item: Any, itemView: View) {
        when (item) {
            is Movie -> {
                val bundle = Bundle()
                bundle.putInt("movieId", item.id)
                val intent = Intent(context, MovieCardActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)


            }
        }
    }

    /**
     * Pauses the presenter's search and hides the keyboard when the screen is paused.
     */
    override fun pauseWork() {
        presenterImpl.pauseSearch()
        hideKeyboard()

    }

    override fun stopWork() {
        presenterImpl.resumeSearch()
    }



    /**
     * Appends rather than replaces, so pages from onLoadMore accumulate under the same query.
     */
    override fun showMovies(data: List<Movie>) {
        adapter?.addItems(data)

    }

    override fun resumeWork() {

    }
}
