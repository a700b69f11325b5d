/*
 * Shows a grid of movies for an id passed in the launch intent, loading pages through an injected
 * presenter. initViews reads the extras: the list-mode flag, the "data" id and the "title_key"
 * title. It then requests the first page and wires the adapter, swipe refresh, back controls and
 * paging grid. The presenter answers through the view callbacks: it appends or clears movies,
 * toggles both progress indicators and attaches a no-connection placeholder, which refresh removes
 * again. Scrolling to the end and pull-to-refresh both load the next page for the same selectedId,
 * so without the "data" extra no page is ever requested.
 */
package uz.turontelecom.garratix.ui.countryView

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.adapters.MovieListAdapter
import app.talrenix.TalreNixPresenter
import app.talrenix.TalreNixView
import app.ui.SpacingItemDecoration
import uz.turontelecom.garratix.R.id as ViewIds

import javax.inject.Inject

import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.videoList.Movie
import uz.turontelecom.garratix.core.utils.views.CustomSwipeLayout
import uz.turontelecom.garratix.core.utils.views.NoConnectionView
import uz.turontelecom.garratix.core.utils.views.ResponsiveRecyclerView
import uz.turontelecom.garratix.ui.base.base.BaseActivity
import uz.turontelecom.garratix.ui.movieCard.MovieCardActivity

/**
 * Показывает список фильмов
 */
class CountryViewActivity :
    BaseActivity(R.layout.fragment_country_view_2),
    TalreNixView, MovieListAdapter.ItemClickListener, ResponsiveRecyclerView.ScrollListener, SwipeRefreshLayout.OnRefreshListener,
    NoConnectionView.NoConnectionListener {


    /**
     * Nullable and injected, so every call goes through ?. and silently does nothing if injection
     * has not happened.
     */
    @Inject
    @JvmField
    var presenter: TalreNixPresenter? = null

    private var noConnectionView: NoConnectionView? = null
    /**
     * Stays null unless the intent carries "data"; paging and refresh depend on it.
     */
    var selectedId: Int? = null

    private var adapter: MovieListAdapter? = null

    /**
     * Defaults to true when the intent has no "is_country_list" extra.
     */
    private var countryListMode = true

    override fun onVisible() {
    }

    override fun onStarted() {
    }

    override fun onLoadMore() {
        // Asks for the next page of the same id the screen was opened with.
        selectedId?.let { presenter?.loadNextPage(it) }
    }

    override fun onPaused() {

    }

    override fun onStopped() {

    }

    override fun onHidden() {
        presenter?.onDetach()
    }

    override fun releaseResources() {
        presenter?.stopLoading()
    }

    override fun onRefresh() {
        // Removes the placeholder first, then refreshes and reloads a page for the current id.
        scheduleNoConnectionCheck()
        presenter?.refresh()
        selectedId?.let { presenter?.loadNextPage(it) }
    }

    override fun onRetryClick() {
        onResume()
    }

    /**
     * Убирает заглушку отсутствия соединения, если она показана
     */
    private fun scheduleNoConnectionCheck() {
        // Posting defers the removal until the current message finishes; myLooper()!! throws if
        // called on a thread without a looper.
        Handler(Looper.myLooper()!!).post {
            // Removes only when a view with the placeholder id is attached under rootLayout and
            // the field has been created.
            if (findViewById<ConstraintLayout>(ViewIds.rootLayout).findViewById<View?>(R.id.noConnectionView) != null
                && noConnectionView != null
            ) {
                findViewById<ConstraintLayout>(ViewIds.rootLayout).removeView(noConnectionView)
            }
        }
    }

    override fun showProgress() {
        findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
        findViewById<CustomSwipeLayout>(ViewIds.swipeLayout)?.isRefreshing = true
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
        findViewById<CustomSwipeLayout>(ViewIds.swipeLayout)?.isRefreshing = false
    }

    override fun showToast(message: String?) {
        utils.showMessage(message)
    }

    override fun showNoConnection() {
        // The parent check stops a second addView, which Android rejects for a view that already
        // has a parent.
        noConnectionView?.let { if (it.parent == null) findViewById<ConstraintLayout>(ViewIds.rootLayout).addView(it) }
    }

    override fun clearMovies() {
        adapter?.clear()
    }

    override fun showMovies(movieList: ArrayList<Movie>) {
        adapter?.addItems(movieList)
    }

    override fun initViews() {
        countryListMode = intent.getBooleanExtra("is_country_list", true)
        presenter?.setFirstLoad(countryListMode)
        StringBuilder().append(Boolean::class.javaObjectType.simpleName).append(' ').append(countryListMode)
        val extras = intent.extras
        if (extras != null) {
            if (extras.containsKey("data")) {
                // containsKey was checked, so -1 appears only if the stored value is not an int.
                selectedId = extras.getInt("data", -1)
                selectedId?.let { presenter?.loadNextPage(it) }
            }

            if (extras.containsKey("title_key")) {
                val title = findViewById<TextView>(ViewIds.titleText)
                title.text = extras.getString("title_key")
            }
        }

        adapter = MovieListAdapter(this, this)
        findViewById<ImageView>(ViewIds.backIcon).setOnClickListener { onBackPressed() }
        findViewById<TextView>(ViewIds.backText).setOnClickListener { onBackPressed() }
        noConnectionView = NoConnectionView(this)
        noConnectionView?.setConnectionListener(this)

        findViewById<CustomSwipeLayout>(ViewIds.swipeLayout).setOnRefreshListener(this)
        findViewById<ResponsiveRecyclerView>(ViewIds.movieList).let {
            it.setScrollListener(this)
            it.isPaginationEnable = true
            it.adapter = adapter
            // The decoration and the GridLayoutManager use the same columnNumber, so spacing
            // matches the column count.
            val itemDecoration = SpacingItemDecoration(it.columnNumber, resources.getDimensionPixelSize(R.dimen.movie_list_per_margin))
            it.addItemDecoration(itemDecoration)
            it.layoutManager = GridLayoutManager(this, it.columnNumber)
        }
    }

    override fun onItemClick(item: Any, view: View) {
        // Items arrive as Any; anything that is not a Movie is ignored.
        if (item is Movie) {
            val data = Bundle()
            // The card screen receives the movie id under the "movieId" key.
            data.putInt("movieId", item.id)
            val intent = Intent(this, MovieCardActivity::class.java)
            intent.putExtras(data)
            startActivity(intent)
        }
    }

}
