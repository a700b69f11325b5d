/*
 * Shows one category's channels in a grid and starts playback when a channel is tapped. The
 * category comes from the "data" argument written by newInstance. setupRecycler passes that
 * category to the presenter on every resume, or passes 0 when the argument is absent. A tap stores
 * the channel's module id in the activity, asks the presenter for a link and remembers the
 * channel. The presenter answers through playLink, which opens MobileIPTVPlayerActivity with the
 * channel list or hands the link to playStream. A NoConnectionView is added on showNoConnection
 * and removed through a posted Handler message on refresh or hideErrorView.
 */
package tv

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import dagger.android.support.DaggerFragment
import app.channels.ChannelListAdapter
import uz.turontelecom.garratix.R.id as ViewIds
import javax.inject.Inject
import app.player2.playStream
import app.prefs.AppPreferences
import app.tv.channels.ChannelPageView
import app.tv.channels.TvPresenter
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.tvCategorized.Channel
import uz.turontelecom.garratix.core.client.models.tvCategorized.category.CategoryItem
import uz.turontelecom.garratix.core.utils.views.NoConnectionView
import uz.turontelecom.garratix.core.utils.views.ResponsiveRecyclerView
import uz.turontelecom.garratix.ui.base.base.BaseActivity
import uz.turontelecom.garratix.ui.player.iptv.MobileIPTVPlayerActivity

@Suppress("DEPRECATION", "unused")
class TvPageFragment : DaggerFragment(),
        NoConnectionView.NoConnectionListener,
        SwipeRefreshLayout.OnRefreshListener,
        ResponsiveRecyclerView.ScrollListener,
        ChannelListAdapter.OnItemClickListener,
        ChannelPageView {

    private var categoryId = 0
    /**
     * Set only by showChannels; openPlayer reads it, so opening the in-app player before any
     * channel list has arrived throws UninitializedPropertyAccessException.
     */
    private lateinit var channels: ArrayList<Channel>
    private lateinit var selectedChannel: Channel
    private var noConnectionView : NoConnectionView? = null

    @Inject
    lateinit var presenter : TvPresenter

    @Inject
    lateinit var preferencesUtil: AppPreferences
    private var layoutManager: GridLayoutManager? = null
    private val adapter = ChannelListAdapter()


    companion object{
        fun newInstance(pageData: CategoryItem): TvPageFragment {
            val fragment = TvPageFragment()
            val bundle = Bundle()
            // setupRecycler reads this same "data" key and casts the value back to CategoryItem.
            bundle.putSerializable("data", pageData)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onRetryClick(){
        onRefresh()
    }

    private val TAG: String = "TTTPageFragment"

    private fun postRemoveNoConnection() {
        // The removal runs in a later main-loop message, and it calls requireView, so the
        // fragment's view must still exist when that message runs.
        Handler().post { removeNoConnectionView(this@TvPageFragment) }
    }


    private fun removeNoConnectionView(fragment: TvPageFragment) {
        val rootLayout: ConstraintLayout = fragment.requireView().findViewById(ViewIds.rootLayout)
        // The view is removed only when a child with the noConnectionView id is present in
        // rootLayout and the field is not null.
        if (rootLayout.findViewById<View>(R.id.noConnectionView) != null) {
            if (fragment.noConnectionView != null) rootLayout.removeView(fragment.noConnectionView)
        }
    }


    private fun openPlayer(url: String, context: Context, b: Boolean, list: java.util.ArrayList<Channel>) {
        // The receiving activity reads these extra keys; playLink always passes true for
        // "is_online_stream". categoryId is sent as "channel_list_id".
        val pairs =
            arrayOf(
                "url" to url,
                "is_online_stream" to b,
                "channel_list" to list,
                "current_channel" to selectedChannel,
                "channel_list_id" to categoryId
            )
        val args = bundleOf(*pairs)
        val intent = Intent(context, MobileIPTVPlayerActivity::class.java)
        intent.putExtras(args)
            context.startActivity(intent)
    }


    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onMessage(message: String) {
        // Empty messages produce no toast, and nothing is shown once the fragment has no context.
        if (message.isNotEmpty()) context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun hideErrorView() = postRemoveNoConnection()


    override fun playLink(link: String) {
        context?.let {
            // Player type 0 opens the in-app player with the current channel list, the selected
            // channel and the category id. Any other value hands the link to
            // playStream. Type 0 needs showChannels to have set channels first.
            if (preferencesUtil.playerType == 0) {
                openPlayer(link, it, true, channels)
            }
            else playStream(it, link)
        }
    }



    override fun showNoConnection() {
        // The parent check keeps the view from being added twice, because addView rejects a child
        // that already has a parent.
        if (noConnectionView != null && noConnectionView!!.parent == null) {
            requireView().findViewById<ConstraintLayout>(ViewIds.rootLayout).addView(noConnectionView)
        }
    }

    override fun onLoadStarted() {

    }

    override fun onLoadFinished() {

    }

    override fun onShowProgress() {

    }


    override fun onChannelClick(channel: Channel) {
            val activity = requireActivity()
            val baseActivity = activity as? BaseActivity
            // A null moduleId is sent as 1, and the call is skipped when the activity is not a
            // BaseActivity.
            baseActivity?.setCurrentSelectedMediaModuleId(channel.moduleId ?: 1)
            // A channel with a null id throws here. selectedChannel is assigned only after
            // requestPlayLink returns, and openPlayer reads it, so the link has to arrive after
            // this call.
            presenter.requestPlayLink(channel.id!!)
            selectedChannel = channel
        }

    override fun showChannels(data: ArrayList<Channel>) {
        adapter.clearChannels()
        adapter.addChannels(data)
        channels = data
    }

    override fun reloadChannels() {
        adapter.clearChannels()
        presenter.refresh()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(requireContext()).inflate(R.layout.fragment_tv_page, container, false)
    }


    override fun onDestroyView() {
        // The presenter is released with the view, and the next onResume sets its page again
        // before any refresh.
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun onRefresh() {
        postRemoveNoConnection()
        presenter.refresh()
    }

    /**
     * setupRecycler runs on every resume, so the page is set again, a new NoConnectionView is
     * created unless the current one is shown in rootLayout, and the adapter and layout manager
     * are re-attached.
     */
    override fun onResume() {
        super.onResume()
        setupRecycler()
    }

    private fun setupRecycler() {
        // Without a "data" argument the presenter gets page 0 and categoryId keeps its current
        // value, which starts as 0.
        if (arguments == null || !requireArguments().containsKey("data")){
            presenter.setPage(0)
        }
        else {
            val data = requireArguments().getSerializable("data")
            // A CategoryItem with id 5 sets categoryId to 5 and calls setPage(5). That 5 is later
            // sent to the player as "channel_list_id".
            val categoryItem = data as CategoryItem
            categoryId = categoryItem.id
            presenter.setPage(categoryItem.id)
        }
        if (noConnectionView?.parent != requireView().findViewById<ConstraintLayout>(ViewIds.rootLayout)) {
            noConnectionView = NoConnectionView(requireContext())
        }
        noConnectionView!!.setConnectionListener(this)
        adapter.setItemClickListener(this)
        val recycler: ResponsiveRecyclerView = requireView().findViewById(ViewIds.channelsRecycler)
        recycler.setup()
        recycler.setAdapter(adapter)
        // The grid's span count comes from recycler.columnNumber, read after recycler.setup() has
        // run.
        layoutManager = GridLayoutManager(context, recycler.columnNumber)
        recycler.setLayoutManager(layoutManager)
    }

}
