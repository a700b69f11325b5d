/*
 * Plays IPTV channels in a full-screen ExoPlayer, with a side drawer that lists the channels and a
 * clock. onCreate reads the channel id from the intent and asks the view model for that channel's
 * stream URL. Results come back through view-model flows: collectStreamUrl feeds the URL to the
 * player, and collectChannelCategories fills the drawer and scrolls it to the pending channel. Key
 * presses show or hide the drawer, and a 10-second runnable on the main handler hides it again.
 * The player is built once the binding exists (in onCreate, onStart and onResume), paused in
 * onPause or onStop depending on the API level, and released in onDestroy and onNewIntent.
 */
package garratix.tv.ui.activities.iptv_player.new_player

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.result.Resource
import app.constants.AllItemsFilter
import app.constants.ItemBase
import app.databinding.PlayerListBinding
import app.dialog2.showItemSelector
import app.dialog2.showSubscriptionRequiredDialog
import app.extensions.hide
import app.extensions.show
import app.timing.runDelayedOnMain
import app.tv.list.MovieItemListener
import app.tv.list.lastIndex
import app.ui3.BaseActivity2
import garratix.tv.data.tv.models.CategoriesAndItemsDto
import garratix.tv.data.tv.models.ChannelCategoryDto
import garratix.tv.data.tv.models.IPTVStreamUrlDto
import garratix.tv.data.tv.models.IpTvDto
import garratix.tv.data.tv.remote.BasePageData
import garratix.tv.ui.activities.subscriptions.SubscriptionsActivity
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import iptv.player.IpTvChannelAdapter
import iptv.player.IpTvViewModel
import kotlinx.coroutines.flow.collectLatest
import player.StreamTransferListener
import java.text.SimpleDateFormat
import java.util.Locale

class IPTVPlayerActivity : BaseActivity2() {

    companion object Launcher {
        @JvmName("launch") fun start(context: Context, channelId: Int, title: String) = context.start(channelId, title)
        fun Context.start(channelId: Int, title: String) {
            // onCreate reads CHANNEL_ID from these extras to choose what to play first.
            val intent = Intent(this, IPTVPlayerActivity::class.java)
                .putExtra("CHANNEL_ID", channelId)
                .putExtra("CHANNEL_TITLE", title)
            startActivity(intent)
        }
    }

    class PlayerEventListener() : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            // The error text is built but not shown anywhere
            val errorMessage = "${PlaybackException::class.java.simpleName} $error"
            super.onPlayerError(error)
        }
    }

    lateinit var viewModel: IpTvViewModel
    private var binding: PlayerListBinding? = null
    private var player: ExoPlayer? = null
    /**
     * Set from the launch intent and cleared once the first category result has scrolled the
     * drawer to that channel; while it is non-null, each category result triggers that scroll.
     */
    private var pendingChannelId: Int? = null

    private val channelsAdapter by lazy { IpTvChannelAdapter() }

    private val adapterListener = object : MovieItemListener<ItemBase> {
        override fun onItemSelected(item: ItemBase?) {
            when (item) {
                null -> return
                is IpTvDto -> {
                    // A channel that is already playing only closes the drawer. A different free
                    // channel requests its stream URL, and the answer arrives later through
                    // streamUrlFlow. A paid channel opens a dialog that leads to
                    // SubscriptionsActivity for the item's moduleId.
                    val selectedChannelId = viewModel.selectedChannelId
                    val isSelected = if (selectedChannelId == null) false
                    else {
                        item.id == selectedChannelId
                    }
                    if (!isSelected) {
                        if (item.isFree) {
                            viewModel.loadStreamUrl(item.id)
                        } else {
                            showSubscriptionRequiredDialog {
                                SubscriptionsActivity.Launcher.start(this@IPTVPlayerActivity, item.moduleId)
                            }
                        }
                    } else {
                        binding!!.clockLayout.hide()
                        binding!!.leftDrawer.hide()
                    }
                }

                is AllItemsFilter -> {
                    // The category picker preselects the current category's id, or 0 when none has
                    // been chosen yet.
                    showItemSelector(
                        supportFragmentManager,
                        "Категории каналов",
                        viewModel.channelCategories,
                        viewModel.selectedCategory?.id ?: 0
                    ) { category ->
                        onCategorySelected(category)
                    }
                }
                else -> Unit
            }
        }

        // True only when position equals the value the lastIndex() extension returns for this
        // adapter.
        override fun isLastPosition(position: Int): Boolean {
            val listSize = channelsAdapter.lastIndex()
            return (position == listSize)
        }
    }

    private fun createDataSourceFactory(
        transferListener: TransferListener
    ): DataSource.Factory {

        // The HTTP factory handles network URIs, while DefaultDataSource also resolves local
        // schemes. The same transfer listener is set on both layers, so StreamTransferListener
        // sees every transfer.
        return DefaultDataSource.Factory(this, createHttpDataSourceFactory(transferListener))
            .setTransferListener(transferListener)
    }

    private fun createHttpDataSourceFactory(
        transferListener: TransferListener
    ): DataSource.Factory {

        // Every HTTP request for playlists and segments carries this fixed user agent.
        return DefaultHttpDataSource.Factory()
            .setTransferListener(transferListener)
            .setUserAgent("UserAgent SampleClient")
    }

    private fun createMediaSource(
        uri: Uri
    ): MediaSource {

        // The HLS factory is built on every call, even when the progressive branch below returns
        // first.
        val httpDataSourceFactory = HlsMediaSource.Factory(
            createDataSourceFactory(
                transferListener = transferListener
            )).also { hls ->

            hls.setExtractorFactory(
                DefaultHlsExtractorFactory()
            )
        }

        // The content type is inferred from the URI. Only HLS gets the explicit m3u8 MIME type and
        // the HLS source; any other stream is read as a progressive one.
        val mediaItem = when (Util.inferContentType(uri)) {
            C.TYPE_HLS -> {
                MediaItem.Builder()
                    .setUri(uri)
                    .setMimeType(MimeTypes.APPLICATION_M3U8)
                    .build()
            }

            else -> {
                // Non-HLS URIs return here, so the HLS factory above goes unused for them.
                return ProgressiveMediaSource.Factory(createDataSourceFactory(transferListener = transferListener))
                    .createMediaSource(MediaItem.fromUri(uri))
            }
        }

        return httpDataSourceFactory.createMediaSource(mediaItem)
    }

    private fun initializePlayer() {
        val trackSelector = DefaultTrackSelector(this)

        // true asks the allocator to trim its memory when the player resets.
        val buffer = DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE)
        // Arguments in order: minimum buffer 5 s, maximum buffer 15 s, 2.5 s buffered before
        // playback starts, and 5 s buffered after a rebuffer.
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(buffer)
            .setBufferDurationsMs(
                5000,
                15000,
                2500,
                5000
            )
            .build()

        player = ExoPlayer.Builder(this)
            .setTrackSelector(
                trackSelector
            )
            .setLoadControl(
                loadControl
            )
            .build().also { exoPlayer ->
                exoPlayer.addListener(playerListener)
                // getBinding() uses !!, so this method may only run after onCreate has set
                // binding.
                getBinding().playerView.player = exoPlayer
                getBinding().playerView.keepScreenOn = true
                exoPlayer.addListener(PlayerEventListener())
            }
    }

    /**
     * Shows the spinner while buffering and hides it once ready. IDLE and ENDED leave it as it is.
     */
    private val playerListener: Player.Listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    binding!!.progressLoading.show()
                }

                ExoPlayer.STATE_READY -> {
                    binding!!.progressLoading.hide()
                }
            }
        }
    }

    private val exitRunnable = Runnable {
        scheduleExitReset(false)
    }

    /**
     * onKeyDown posts this with a 10 s delay and removes it at the start of every key press. Each
     * key therefore restarts the countdown.
     */
    private val hideDrawersRunnable = Runnable {
        binding!!.leftDrawer.hide()
        binding!!.clockLayout.hide()
    }

    /**
     * Bound to the main looper, so posted runnables may touch views.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Shared by every data source factory created in this activity.
     */
    private val transferListener = StreamTransferListener()

    private fun getBinding(): PlayerListBinding {
        return binding!!
    }

    private fun pausePlayer() {
        // Clearing playWhenReady keeps the loaded source and position, so resumePlayer continues
        // from there.
        player?.playWhenReady = false
        player?.playbackState
    }

    private fun resumePlayer() {
        player?.playWhenReady = true
        player?.playbackState
    }

    fun releasePlayer() {
        player?.run {
            stop()
            release()
            // Nulling the field lets onStart and onResume detect the release and build a new
            // player.
            player = null
        }
    }

    // Re-posts the exit runnable under a token so a pending one is replaced
    private fun scheduleExitReset(schedule: Boolean) {
        // When schedule is false nothing is posted. The postDelayed overload that takes a token
        // exists only from API 28 (P).
        if (schedule) {
            handler.removeCallbacks(exitRunnable, "MAKE_EXIT_NOT_CLICKED_TOKEN")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                handler.postDelayed(exitRunnable, "MAKE_EXIT_NOT_CLICKED_TOKEN", 500L)
            } else {
                handler.postDelayed(exitRunnable, 500L)
            }
        }
    }

    @Keep
    private fun collectChannelCategories(resource: Resource<CategoriesAndItemsDto>) {
        // The categories are stored for the picker, and the channels go to the drawer adapter.
        collectResource(resource, onSuccess = { categories ->
            viewModel.channelCategories = categories.categories
            channelsAdapter.submitList(categories.channels)
            if (pendingChannelId != null) {
                // Waits 500 ms after submitting the list before scrolling. If the adapter reports
                // no selected position, it scrolls to index 0.
                runDelayedOnMain(500L) {
                    binding!!.gridList.scrollToPosition(
                        channelsAdapter.findSelectedPosition() ?: 0
                    )
                    pendingChannelId = null
                }
            }
            if (viewModel.selectedCategory == null) {
                // With no category picked yet, the separator shows the first category's title, or
                // null if the list is empty.
                channelsAdapter.updateSeparatorTitle(categories.categories.getOrNull(0)?.title)
            }
            runDelayedOnMain(1000L) {
                binding!!.leftDrawer.show()
                binding!!.clockLayout.show()
            }
        })
    }

    @Keep
    private fun collectChannels(resource: Resource<BasePageData<IpTvDto>>) {
        collectResource(resource, onSuccess = {})
    }

    @Keep
    private fun collectStreamUrl(resource: Resource<IPTVStreamUrlDto>) {
        // player!! relies on initializePlayer having run in onCreate, onStart or onResume.
        // Recording selectedChannelId here makes a later click on the same channel only close the
        // drawer.
        collectResource(resource, onSuccess = {
            val exoPlayer = player!!
            val uri = Uri.parse(it.url)
            exoPlayer.setMediaSource(
                createMediaSource(uri)
            )
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
            viewModel.selectedChannelId = it.id
            channelsAdapter.selectChannel(it.id)
        })
    }

    @Keep
    private fun onCategorySelected(category: ChannelCategoryDto) {
        viewModel.selectedCategory = category
        // The filtered list comes back through categoriesFlow into collectChannelCategories, which
        // refills the adapter.
        viewModel.loadCategories(category.id)
        channelsAdapter.updateSeparatorTitle(category.title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = PlayerListBinding.inflate(layoutInflater).also {
            this.binding = it
        }
        setContentView(binding.root)
        getBinding().gridList.adapter = channelsAdapter
        if (intent != null &&
            intent.extras != null) {
            // Bundle.getInt returns 0 when the key is missing, so extras without CHANNEL_ID
            // request channel 0.
            val channelId = intent.extras!!.getInt("CHANNEL_ID")
            pendingChannelId = channelId
            viewModel.loadStreamUrl(channelId)
            channelsAdapter.selectChannel(channelId)
        }
        channelsAdapter.setNavigationCallback(adapterListener)
        // collectLatest cancels the previous handler when a new value arrives, so only the newest
        // resource of each flow is processed.
        launchOnLifecycle {
            viewModel.categoriesFlow.collectLatest { collectChannelCategories(it) }
        }
        launchOnLifecycle {
            viewModel.channelsFlow.collectLatest { collectChannels(it) }
        }
        launchOnLifecycle {
            viewModel.streamUrlFlow.collectLatest { collectStreamUrl(it) }
        }
        launchOnLifecycle {
            viewModel.timeFlow.collectLatest { time ->
                val formattedTime = SimpleDateFormat("HH:mm", Locale.getDefault())
                    .format(time)
                getBinding().titleText.text = formattedTime
            }
        }
        // Must follow setContentView, because initializePlayer attaches the player to the
        // binding's playerView.
        initializePlayer()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Any key cancels the pending auto-hide. The branches below re-arm it where the drawer
        // stays open.
        handler.removeCallbacks(hideDrawersRunnable)
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            handler.postDelayed(hideDrawersRunnable, 10000L)
            // Returning false leaves up and down unconsumed, so the system still moves focus
            // through the list.
            return false
        }

        val layoutManager = getBinding().gridList.layoutManager
        var firstVisibleItem = 0
        if (layoutManager is LinearLayoutManager) {
            firstVisibleItem =
                layoutManager.findFirstCompletelyVisibleItemPosition()
        }

        // Example: if the first fully visible row is 5, the value becomes 2 (> 0), so LEFT or BACK
        // scrolls to the top and consumes the key. If the row is 3 the value is 0, and if no row
        // is fully visible (-1) it is -4. In both of those cases nothing scrolls.
        firstVisibleItem -= 3

        val isListVisible = getBinding().leftDrawer.visibility == View.VISIBLE
        if (isListVisible &&
            (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_BACK)) {
            if (firstVisibleItem > 0) {
                handler.postDelayed(hideDrawersRunnable, 10000L)
                binding!!.gridList.scrollToPosition(0)
                return true
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK ||
            keyCode == KeyEvent.KEYCODE_BACK) {
            // BACK with the drawer hidden, or already near the top of the list, closes the
            // activity.
            finish()
            return true
        }

        // Any other key toggles the drawer. Opening it jumps to the playing channel and starts the
        // 10 s hide timer, while closing it also hides the clock.
        if (!isListVisible) {
            binding!!.gridList.scrollToPosition(channelsAdapter.findSelectedPosition() ?: 0)
            binding!!.leftDrawer.show()
            binding!!.clockLayout.show()
            handler.postDelayed(hideDrawersRunnable, 10000L)
        } else {
            binding!!.leftDrawer.hide()
            binding!!.clockLayout.hide()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Releasing the player here frees its decoders and network loads before the activity goes
        // away.
        releasePlayer()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        // The activity is paused before onNewIntent, so the following onResume builds a new player
        // because the field is now null.
        releasePlayer()
        setIntent(intent)
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // Up to API 23 (M) playback pauses in onPause. On newer versions it waits for onStop,
        // since a paused activity can still be visible in multi-window mode.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            pausePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the player if it was released, and restarts playback if playWhenReady was
        // cleared.
        if (player == null) {
            initializePlayer()
        }
        if (player?.playWhenReady != true) {
            resumePlayer()
        }
    }

    override fun onStart() {
        super.onStart()
        if (player == null) {
            initializePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            pausePlayer()
        }
    }
}
