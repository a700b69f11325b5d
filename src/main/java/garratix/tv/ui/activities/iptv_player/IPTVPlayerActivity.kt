/*
 * Runs a full-screen IPTV player with a side drawer that lists channels by category. Three
 * view-model flows feed the screen. The categories flow fills the adapter and the category button.
 * Picking a channel asks the view model for a stream URL, and the stream URL flow then plays it in
 * the embedded fragment and marks that channel as selected. The time flow drives a clock. Key
 * presses toggle the drawer and clock, and a main-thread handler hides them again after a delay.
 */
package garratix.tv.ui.activities.iptv_player

import app.tv.list.MovieItemListener
import app.tv.list.lastIndex
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.annotation.Keep
import app.ui3.BaseActivity2
import garratix.tv.data.tv.models.CategoriesAndItemsDto
import garratix.tv.data.tv.models.ChannelCategoryDto
import garratix.tv.data.tv.models.IPTVStreamUrlDto
import garratix.tv.data.tv.models.IpTvDto
import garratix.tv.data.tv.remote.BasePageData
import app.common.result.Resource as UIResource
import garratix.tv.ui.activities.iptv_player.iptv_player.IPTVPlayerFragment
import garratix.tv.ui.activities.subscriptions.SubscriptionsActivity
import app.databinding.RecyclerListBinding2
import app.dialog2.showItemSelector
import app.dialog2.showSubscriptionRequiredDialog
import app.extensions.hide
import app.extensions.show
import garratix.tv.utils.views.KeyEventListener as OnKeyEventListener
import iptv.player.IpTvChannelAdapter
import iptv.player.IpTvViewModel
import java.text.SimpleDateFormat
import kotlinx.coroutines.flow.collectLatest
import app.constants.ItemBase
import recycler.scrollToItem
import res.ViewIds
import app.timing.runDelayedOnMain

class IPTVPlayerActivity : BaseActivity2() {
    /**
     * Holds the shared selection state: selectedChannelId, selectedCategory and channelCategories.
     * It is lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: IpTvViewModel

    private var _binding: RecyclerListBinding2? = null
    /**
     * Valid only after onCreate inflates the layout; reading it earlier fails on the non-null
     * assertion.
     */
    private val binding: RecyclerListBinding2
        get() = _binding!!
    /**
     * Looked up by view id in onCreate; all calls on it are null-safe, so without the fragment a
     * stream URL result plays nothing.
     */
    private var playerFragment: IPTVPlayerFragment? = null

    // Channel passed in the launching intent; cleared once the list has scrolled to it.
    var pendingChannelId: Int? = null
    private val channelAdapter: IpTvChannelAdapter by lazy { IpTvChannelAdapter() }
    private val keyListener = KeyEventListener()
    private val channelListCallback = object : MovieItemListener<ItemBase> {
        // Reports the last row by comparing with the adapter's last index, so it follows the
        // current list size.
        override fun isLastItem(position: Int): Boolean {
            return position == channelAdapter.lastIndex()
        }

        override fun onItemClicked(item: ItemBase?) {
            // Only IpTvDto items act. Clicking the channel that is already playing just closes the
            // drawer and clock. Any other free channel requests its stream URL, and a paid one
            // shows a subscription dialog whose action opens subscriptions for the item's
            // moduleId.
            if (item == null)
                return
            if (item is IpTvDto) {
                if (item.id == viewModel.selectedChannelId) {
                    hide(binding.clockLayout)
                    hide(binding.leftDrawer)
                } else {
                    if (item.isFree)
                        viewModel.loadStreamUrl(item.id)
                    else
                        showSubscriptionRequiredDialog {
                            SubscriptionsActivity.start(this@IPTVPlayerActivity, item.moduleId)
                        }
                }
            }
        }
    }

    /**
     * Attached to the category button in onCreate; it answers true from consumesEvents for every
     * event.
     */
    private class KeyEventListener : OnKeyEventListener() {
        override fun consumesEvents(): Boolean {
            return true
        }
    }

    private fun applyChannelId(channelId: Int?) {
        // This is the id that channel clicks compare against to detect the current channel.
        viewModel.selectedChannelId = channelId
    }

    private fun resetExitClick() {
        scheduleExitReset(false)
    }

    private fun onCategoryButtonClick(view: View) {
        // The selector preselects the current category id, or 0 when none is chosen yet; the pick
        // is passed to onCategorySelected.
        val categories = viewModel.channelCategories
        showItemSelector(
            supportFragmentManager,
            "Категории каналов",
            categories,
            viewModel.selectedCategory?.id ?: 0,
            this::onCategorySelected
        )
    }

    private fun hideToolLayouts() {
        hide(binding.leftDrawer)
        hide(binding.clockLayout)
    }

    @Keep
    private fun collectChannelCategories(e: UIResource<CategoriesAndItemsDto>) {
        // On a loaded result, the code stores the categories for the selector and fills the list.
        // If an intent channel is pending, it waits 500 ms, scrolls to the selected row (row 0 if
        // none is found) and clears the pending id. Until a category is chosen, the label shows
        // the first category's title, or null for an empty list. After 1000 ms it shows the drawer
        // and clock.
        handleResource(e) { data ->
            viewModel.channelCategories = data.categories
            binding.actionButton.requestFocus()
            channelAdapter.submitList(data.channels)
            if (pendingChannelId != null) {
                runDelayedOnMain(500L) {
                    scrollToItem(
                        binding.rvTvList,
                        channelAdapter.findSelectedPosition() ?: 0
                    )
                    pendingChannelId = null
                }
            }
            if (viewModel.selectedCategory == null) {
                binding.actionButton.text = data.categories.getOrNull(0)?.title
                channelAdapter.updateSeparatorTitle(data.categories.getOrNull(0)?.title)
            }
            runDelayedOnMain(1000L) {
                show(binding.leftDrawer)
                show(binding.clockLayout)
            }
        }
    }

    @Keep
    private fun collectChannels(e: UIResource<BasePageData<IpTvDto>>) {
        handleResource(e) { dat: BasePageData<IpTvDto> ->
        }
    }

    @Keep
    private fun collectStreamUrl(e: UIResource<IPTVStreamUrlDto>) {
        // The order matters: play first, then record the id, then highlight it in the list, so a
        // later click on the same row only closes the drawer.
        handleResource(e) { data: IPTVStreamUrlDto ->
            playerFragment?.play(data.title, data.url)
            applyChannelId(data.id)
            channelAdapter.selectChannel(data.id)
        }
    }

    @Keep
    private fun onCategorySelected(category: ChannelCategoryDto) {
        // Setting selectedCategory before reloading means the reply reaching
        // collectChannelCategories leaves the title set here untouched.
        viewModel.selectedCategory = category
        viewModel.loadCategories(category.id)
        channelAdapter.updateSeparatorTitle(category.title)
        binding.actionButton.text = category.title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = RecyclerListBinding2.inflate(layoutInflater)
        // Keeps the display awake while this window is shown during playback.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        playerFragment =
            supportFragmentManager.findFragmentById(ViewIds.playerFragment) as IPTVPlayerFragment?
        val bundle = intent?.extras
        bundle?.apply {
            // Bundle.getInt returns 0 when CHANNEL_ID is absent, so an intent with other extras
            // requests channel 0.
            val channelId = getInt("CHANNEL_ID")
            pendingChannelId = channelId
            viewModel.loadStreamUrl(channelId)
            channelAdapter.selectChannel(channelId)
        }
        setContentView(binding.root)
        binding.actionButton.requestFocus()
        binding.rvTvList.adapter = channelAdapter
        binding.actionButton.setOnClickListener(this::onCategoryButtonClick)
        channelAdapter.setNavigationCallback(this.channelListCallback)
        binding.actionButton.setOnKeyEventListener(keyListener)
        // Each collector runs in its own coroutine; collectLatest cancels a still-running handler
        // when a newer value arrives.
        launchOnLifecycle {
            viewModel.categoriesFlow.collectLatest(::collectChannelCategories)
        }
        launchOnLifecycle {
            viewModel.channelsFlow.collectLatest(::collectChannels)
        }
        launchOnLifecycle {
            viewModel.streamUrlFlow.collectLatest(::collectStreamUrl)
        }
        launchOnLifecycle {
            viewModel.timeFlow.collectLatest { time ->
                binding.emptyText.text = SimpleDateFormat("HH:mm").format(time)
            }
        }
        // The view model's first load runs while the layout above is built and can answer before
        // these collectors listen, so the list is asked for again once they do.
        viewModel.loadCategories()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the player and consumes the key. Any other key toggles the drawer and clock
        // before the event goes to the superclass.
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                finish()
                return true
            }
        }
        // Cancels the pending auto-hide, so each key press restarts the 10 s countdown.
        handler.removeCallbacks(hideLayoutsRunnable)
        if (binding.leftDrawer.visibility == View.VISIBLE) {
            hide(binding.leftDrawer)
            hide(binding.clockLayout)
        } else {
            // The list scrolls to the selected channel before the drawer appears, falling back to
            // row 0.
            scrollToItem(
                binding.rvTvList,
                channelAdapter.findSelectedPosition() ?: 0
            )
            show(binding.leftDrawer)
            show(binding.clockLayout)
            // Hides the drawer and clock after 10 s with no further key press; the next key press
            // cancels it.
            handler.postDelayed(hideLayoutsRunnable, 10000L)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The runnables are kept as fields so that removeCallbacks matches the same instances that
     * were posted.
     */
    private val exitResetRunnable = Runnable(::resetExitClick)
    private val hideLayoutsRunnable = Runnable(::hideToolLayouts)
    private val handler = Handler(Looper.getMainLooper())
    private fun scheduleExitReset(immediate: Boolean) {
        // When immediate is true, this drops any reset posted with the token and posts a new one
        // after 500 ms. The overload that takes a token needs API 28 (P), and older versions post
        // without it. When immediate is false, the method does nothing.
        if (immediate) {
            handler.removeCallbacks(exitResetRunnable, "MAKE_EXIT_NOT_CLICKED_TOKEN")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                handler.postDelayed(
                    exitResetRunnable,
                    "MAKE_EXIT_NOT_CLICKED_TOKEN",
                    500L
                )
            else
                handler.postDelayed(
                    exitResetRunnable,
                    500L
                )
        }
    }

    companion object
}
