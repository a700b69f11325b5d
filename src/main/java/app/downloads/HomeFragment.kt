/*
 * Shows the home screen as a list filled through the HomeView callbacks and routes taps from
 * MainAdapter's listeners to detail activities, nested fragments, a browser or a stream player.
 * initViews wires the swipe refresh, the list and all five adapter listeners, then asks
 * HomePresenter to load the home data. Pull-to-refresh and the no-connection retry both empty the
 * adapter and restart the presenter, and the loading, list, error and no-connection callbacks
 * update the list, progress bar and refresh spinner. Views are found through a per-fragment cache
 * that is emptied when the view is destroyed. Tapping a channel builds currentChannel and
 * channelList, which the player branch of onLinkClick later reads.
 */
package app.downloads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.MainAdapter
import app.adapters.MainAdapter.BannerClickListener
import app.adapters.MainAdapter.CollectionClickListener
import app.adapters.MainAdapter.ItemClickListener
import app.adapters.MainAdapter.MovieClickListener
import app.adapters.MainAdapter.TvClickListener
import app.links.ChromeLauncher
import app.player2.playStream
import uz.turontelecom.garratix.R.id as ViewIds
import fragment.BaseScreenFragment
import home.HomePresenter
import home.HomeView
import injection.CacheHolder
import injection.ModuleFragment
import injection.MovieDetailFragment
import tv.CategoryPagerFragment
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.MovieData
import uz.turontelecom.garratix.core.client.models.main.Data
import uz.turontelecom.garratix.core.client.models.tvCategorized.Channel
import uz.turontelecom.garratix.core.utils.views.CustomSwipeLayout
import uz.turontelecom.garratix.core.utils.views.NoConnectionView
import uz.turontelecom.garratix.core.utils.views.NoConnectionView.NoConnectionListener as ConnectionListener
import uz.turontelecom.garratix.ui.base.base.BaseActivity
import uz.turontelecom.garratix.ui.movieCard.MovieCardActivity
import uz.turontelecom.garratix.ui.player.iptv.MobileIPTVPlayerActivity
import java.util.LinkedHashMap

/**
 * The fragment itself is every click listener of MainAdapter, so one instance is registered for
 * all five in initViews.
 */
class HomeFragment(): BaseScreenFragment(R.layout.fragment_home),
    HomeView,
    ConnectionListener,
    SwipeRefreshLayout.OnRefreshListener,
    ItemClickListener,
    CollectionClickListener,
    MovieClickListener,
    TvClickListener,
    BannerClickListener {

    /**
     * Maps view ids to views from the current view hierarchy; releaseViews clears it so no view
     * from a destroyed hierarchy is handed back.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private val adapter = MainAdapter()
    /**
     * Must be assigned before initViews runs, because initViews calls loadHome on it right away.
     */
    lateinit var presenterImpl: HomePresenter
    private var noConnectionView: NoConnectionView? = null
    /**
     * currentChannel and channelList are assigned only in onMovieClick; reading them earlier, as
     * onLinkClick does when the player type is 0, throws because they are lateinit.
     */
    private lateinit var currentChannel: Channel
    private lateinit var channelList: ArrayList<Channel>

    private val tag = "TTTMainFragment"

    override fun initViews(view: View) {
        (findCachedView(ViewIds.swipeRefresh) as CustomSwipeLayout).setOnRefreshListener(this)

        // Created once per view and kept detached until showNoConnection adds it; its retry click
        // comes back to onRetryClick.
        noConnectionView = NoConnectionView(requireContext()).apply { setConnectionListener(this@HomeFragment) }
        presenterImpl.loadHome()

        with(findCachedView(ViewIds.recyclerView) as RecyclerView) {
            layoutManager = LinearLayoutManager(this@HomeFragment.context)
            adapter = this@HomeFragment.adapter
        }
        adapter.setItemClickListener(this)
        adapter.setCollectionClickListener(this)
        adapter.setMovieClickListener(this)
        adapter.setTvClickListener(this)
        adapter.setBannerClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    /**
     * Clearing before start matters because showHomeList appends with addItems, so reloaded rows
     * would otherwise follow the old ones.
     */
    override fun onRefresh() {
        removeNoConnectionViewLater()
        presenterImpl?.let {
            clearAdapter()
            it.start()
        }
    }

    override fun showHomeList(homeList: ArrayList<Data>) {
        // Rows are appended, not replaced; the spinner is stopped here because data has arrived.
        adapter.addItems(homeList)
        (findCachedView(ViewIds.swipeRefresh) as CustomSwipeLayout?)?.isRefreshing = false
    }

    override fun clearAdapter() {
        adapter.clear()
    }

    /**
     * A movie without a channel icon opens MovieCardActivity by its id; a Data item opens a
     * ModuleFragment titled with its title, and its moduleId must be non-null or the !! throws.
     */
    override fun onItemSelected(o: Any?, view: View) {
        o?.let {
            if (it is MovieData) {
                if (it.getmChannelIcon() != null) {
                    o.toString()
                } else {
                    val bundle = Bundle().apply {
                        putInt("movieId", it.id.toInt())
                    }
                    val intent = Intent(context, MovieCardActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
            if (it is Data) {
                val bundle =
                    Bundle().apply {
                        putString("titleHeader", it.title)
                        putInt(
                            "moduleId",
                            it.moduleId!!.toInt()
                        )
                    }
                addFragment(ModuleFragment().apply { arguments = bundle }, true)
            }
        }
    }

    override fun resumeWork() {
    }

    override fun stopWork() {
        presenterImpl.stop()
    }

    /**
     * pauseWork forwards to the presenter's onDestroy, while stopWork calls its stop.
     */
    override fun pauseWork() {
        presenterImpl.onDestroy()
    }

    override fun showLoading() {
        (findCachedView(ViewIds.progressBar) as ProgressBar?)?.visibility = View.VISIBLE
        (findCachedView(ViewIds.swipeRefresh) as CustomSwipeLayout?)?.isRefreshing = true
    }

    override fun hideLoading() {
        (findCachedView(ViewIds.progressBar) as ProgressBar?)?.visibility = View.GONE
        (findCachedView(ViewIds.swipeRefresh) as CustomSwipeLayout?)?.isRefreshing = false
    }

    override fun showError(message: String?) {
        (findCachedView(ViewIds.swipeRefresh) as CustomSwipeLayout?)?.isRefreshing = false
    }

    /**
     * The overlay is added only while it has no parent, so repeated no-connection reports do not
     * add it twice; Android refuses to add a view that already has a parent.
     */
    override fun showNoConnection() {
        noConnectionView?.let {
            if (it.parent == null) (findCachedView(ViewIds.frameContainer) as FrameLayout).addView(it)
        }
    }

    override fun onRetryClick() {
        onRefresh()
    }

    /**
     * Null or non-MovieData items are ignored; a movie opens MovieDetailFragment with its title
     * and id.
     */
    override fun onTvClick(o: Any?, view: View) {
        (o as? MovieData)?.let { movie ->
            val bundle = Bundle().apply {
                putString("title", movie.title)
                putInt("movieId", movie.id.toInt())
            }
            "onItemClick:100 ${movie.title}${movie.id}".toString()
            addFragment(MovieDetailFragment().apply { arguments = bundle }, true)
        }
    }

    override fun onItemClick(o: Any?, view: View) {
        addFragment(CategoryPagerFragment(), true)
    }

    /**
     * Player type 0 opens MobileIPTVPlayerActivity with the channels from the last onMovieClick;
     * any other type hands the link to playStream.
     */
    override fun onLinkClick(link: String) {
        if (preferencesUtil.getPlayerType() == 0) {
            openPlayer(link, requireContext(), true, channelList, currentChannel)
        } else {
            playStream(context, link)
        }
    }

    /**
     * Puts the url, the online flag, the whole channel list and the current channel into the
     * intent extras and starts the activity from the given context.
     */
    fun openPlayer(
        link: String,
        context: Context,
        isOnlineStream: Boolean,
        channelList: ArrayList<Channel>,
        currentChannel: Channel
    ) {
        val bundle =
            bundleOf(
                "url" to link,
                "is_online_stream" to isOnlineStream,
                "channel_list" to channelList,
                "current_channel" to currentChannel
            )
        val intent = Intent(context, MobileIPTVPlayerActivity::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    override fun onCollectionClick(o: Any?, view: View) {
        addFragment(CacheHolder(), true)
    }

    /**
     * Only items with a channel icon are handled: the item's module becomes the activity's
     * selected media module, the presenter is asked for the stream, and currentChannel plus
     * channelList are rebuilt, each Channel taking the inverse of isLock. For example, three rows
     * in dataList give a channelList of three Channels in the same order, whatever row was tapped.
     */
    override fun onMovieClick(homeTV: MovieData, view: View, dataList: List<MovieData>) {
        homeTV.getmChannelIcon()?.let {
            preferencesUtil.let { preferencesUtil ->
                (requireActivity() as? BaseActivity)?.setCurrentSelectedMediaModuleId(homeTV.moduleId)
                presenterImpl.requestStream(homeTV.id.toInt())
                currentChannel = Channel(
                    homeTV.id.toInt(),
                    homeTV.title,
                    homeTV.getmChannelIcon(),
                    -1,
                    homeTV.isHDTV,
                    homeTV.moduleId,
                    !homeTV.isLock
                )
                val list = arrayListOf<Channel>()
                dataList.forEach { data ->
                    val channel = Channel(
                        data.id.toInt(),
                        data.title,
                        data.getmChannelIcon(),
                        -1,
                        data.isHDTV,
                        data.moduleId,
                        !data.isLock
                    )
                    list.add(channel)
                }
                channelList = list
            }
        }
    }

    override fun releaseViews() {
        viewCache.clear()
    }

    /**
     * o must be a MovieData, since the plain as cast throws for null or any other type. A non-link
     * banner with a movieid opens MovieCardActivity; otherwise a non-empty externalLink opens
     * through ChromeLauncher, and an empty one does nothing.
     */
    override fun onBannerClick(o: Any?, view: View) {
        val item = o as MovieData
        val bundle = Bundle()
        if (!item.isLink && item.movieid != null) { // means this is movie Card
            bundle.apply {
                putInt("movieId", item.movieid!!.toInt())
            }
            val intent = Intent(context, MovieCardActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        } else {
            if (!item.externalLink.isNullOrEmpty()) {
                ChromeLauncher.openInChrome(this, item.externalLink)
            }
        }
    }

    // Returns the view with the given id, caching it after the first lookup
    fun findCachedView(id: Int): View? {
        // A lookup before the view exists, or one that finds nothing, returns null without
        // caching, so a later call can still find the view.
        viewCache[id]?.let { return it }
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }

    private fun removeNoConnectionViewLater() {
        // Posting defers the removal to a later pass of the current thread's message loop; the
        // check makes sure the overlay is still inside the container before removing it.
        Handler().post {
            if ((findCachedView(ViewIds.frameContainer) as FrameLayout).findViewById<View>(R.id.noConnectionView) != null && noConnectionView != null) {
                (findCachedView(ViewIds.frameContainer) as FrameLayout).removeView(noConnectionView)
            }
        }
    }
}
