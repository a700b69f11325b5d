/*
 * Plays a live TV channel full screen in landscape, with a horizontal channel list over the player
 * for switching channels. initViews reads the stream URL, current channel and channel list from
 * the intent extras, then starts playback on the GarratixIPTVPlayer view and sets itself as the
 * ChannelPlayer interactor's listener. A channel tap goes to the interactor, and onStreamReady
 * loads the URL it delivers by releasing, re-pointing and re-initializing the same player view.
 * The lifecycle overrides create, pause and resume that one player, with API level 23 (M) deciding
 * whether pausing happens in onPause or onStop. Every touch passes through a gesture listener, and
 * a lock flag held here hides the controls and is reported back through isLocked.
 */
package uz.turontelecom.garratix.ui.player.iptv

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.text.Html
import android.text.TextUtils
import android.util.Pair
import android.view.KeyEvent
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView

import com.bumptech.glide.request.RequestOptions

import app.ui.widgets.CustomDialog
import app.ui.widgets.ProgressDialog

import app.mediainfo.ui.MediaInfoDialog

import app.ui2.HashUtil

import ui.auth.SignInFragment

import app.tvlist.ChannelListAdapter

import app.decoration.ListEdgeDecoration

import app.logging.DebugLog

import com.google.android.exoplayer2.util.Util

import com.bumptech.glide.load.engine.DiskCacheStrategy

import player.channel.ChannelPlayer
import player.channel.ChannelPlayerListener

import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.tvCategorized.Channel
import uz.turontelecom.garratix.core.videoPlayer.utils.CustomTrackSelectionView
import uz.turontelecom.garratix.core.videoPlayer.utils.GestureTouchListener as GestureCallback
import uz.turontelecom.garratix.core.videoPlayer.utils.PlayerTouchListener
import uz.turontelecom.garratix.core.videoPlayer.view.GarratixIPTVPlayer
import uz.turontelecom.garratix.ui.base.base.BaseActivity

/**
 * The class serves as the callback for the player view, the popup menu builder and its dismissal,
 * the channel interactor, gestures and list clicks, so most of its behaviour is in the overrides
 * below.
 */
@SuppressLint("RestrictedApi")
class MobileIPTVPlayerActivity : BaseActivity(R.layout.activity_player_mobile_iptv),
    GarratixIPTVPlayer.PlayerListener,
    MenuBuilder.Callback, PopupWindow.OnDismissListener, ChannelPlayerListener,
    GestureCallback.GestureCallbackListener, ChannelListAdapter.OnItemClickListener {

    private val logTag3 = "TTTMobileIPTVPlayerActivit"

    /**
     * Set only from the "current_channel" extra. Later switches update interactor.currentChannel
     * and the adapter's selection, not this field.
     */
    var currentChannel: Channel? = null
    /**
     * Defaults to 0 when the "channel_list_id" extra is absent. onResume passes it to
     * interactor.loadCategory after a dialog has been shown.
     */
    var channelListId: Int = 0

    /**
     * Not assigned in this class. initViews and onChannelClick dereference it, so it must be set
     * before initViews runs or they throw UninitializedPropertyAccessException.
     */
    lateinit var interactor: ChannelPlayer
    /**
     * Stays null until initViews creates it, so touches dispatched before then reach no gesture
     * handling.
     */
    private var gestureListener: PlayerTouchListener? = null
    /**
     * Starts true because the list is on screen at launch. toggleChannelList reads it to choose
     * the slide direction, then inverts it.
     */
    private var channelListVisible = true
    /**
     * The channel that was selected before the last tap. onError re-selects it in the adapter.
     */
    private var previousChannel: Channel? = null
    private var locked = false
    private var channelAdapter = ChannelListAdapter()

    var streamUrl: String? = null

    /**
     * Nothing in this class sets it to false, so closing the popup menu re-enters full screen.
     */
    private var restoreUiOnDismiss = true
    /**
     * Nothing in this class sets it to true, so onStop pauses whenever the API level is above M.
     */
    private var stoppedByUser = false
    /**
     * Created in initViews and cleared in onDestroy. showStats dereferences it with !!.
     */
    private var channelInfoFragment: MediaInfoDialog? = null
    private var loadingDialog: ProgressDialog? = null
    var channelList: ArrayList<Channel>? = null

    /**
     * Built once by setupOptionMenu. onOptionMenuClicked shows the helper with !!, so the config
     * button depends on that setup having run.
     */
    private var menuBuilder: MenuBuilder? = null

    private var menuPopupHelper: MenuPopupHelper? = null

    /**
     * Created near the end of initViews. onStreamReady reads isShowing on it, so it must exist
     * before the first stream arrives.
     */
    lateinit var customAlertDialog: CustomDialog

    companion object

    /**
     * Slides the list and the toggle button together by the list's height plus the margin
     * dimension: down when the list is visible, up when it is hidden. For example, with a 120 px
     * list and a 16 px margin, both views move 136 px down over 200 ms, and the next call moves
     * them 136 px up. yBy is relative, so overlapping calls add up. The flag flips as soon as the
     * animations start, not when they end.
     */
    private fun toggleChannelList() {
        if (channelListVisible) {
            findViewById<RecyclerView>(R.id.channels_list).animate().setDuration(200)
                .yBy(
                    resources.getDimensionPixelSize(R.dimen.player_channels_margin) +
                            findViewById<RecyclerView>(R.id.channels_list).height.toFloat()
                )
                .start()

            // The button moves by the list's height, not its own, so it stays the same distance
            // from the list.
            findViewById<Button>(R.id.toggle_channel_list).animate()
                .setDuration(200)
                .yBy(
                    resources.getDimensionPixelSize(R.dimen.player_channels_margin) +
                            findViewById<RecyclerView>(R.id.channels_list).height.toFloat()
                )
                .start()

            // The one-argument Html.fromHtml is deprecated from API 24 (N). Newer devices use the
            // compact-mode overload, and both render the same markup.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                findViewById<Button>(R.id.toggle_channel_list).text =
                    Html.fromHtml(getString(R.string.u_show_channel_list_u))
            } else {
                findViewById<Button>(R.id.toggle_channel_list).text =
                    Html.fromHtml(
                        getString(R.string.u_show_channel_list_u),
                        Html.FROM_HTML_MODE_COMPACT
                    )
            }
        } else {
            findViewById<RecyclerView>(R.id.channels_list).animate()
                .setDuration(200)
                .yBy(
                    -resources.getDimensionPixelSize(R.dimen.player_channels_margin) -
                            findViewById<RecyclerView>(R.id.channels_list).height.toFloat()
                )
                .start()

            findViewById<Button>(R.id.toggle_channel_list).animate()
                .setDuration(200)
                .yBy(
                    -resources.getDimensionPixelSize(R.dimen.player_channels_margin) -
                            findViewById<RecyclerView>(R.id.channels_list).height.toFloat()
                )
                .start()

            // The list is sliding back into view, so the label switches to the hide text.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                findViewById<Button>(R.id.toggle_channel_list).text =
                    Html.fromHtml(getString(R.string.u_hide_channel_list_u))
            } else {
                findViewById<Button>(R.id.toggle_channel_list).text =
                    Html.fromHtml(
                        getString(R.string.u_hide_channel_list_u),
                        Html.FROM_HTML_MODE_COMPACT
                    )

            }
        }
        channelListVisible = !channelListVisible
    }

    /**
     * Hides the status and navigation bars while laying content out behind them. With plain
     * IMMERSIVE, a swipe brings the bars back and clears these flags. onWindowFocusChanged calls
     * this again whenever the window regains focus.
     */
    private fun hideSystemUi() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    /**
     * Uses a standalone MenuBuilder instead of the action bar, with this activity as its callback,
     * so picks reach onMenuItemSelected. It looks up config_button as the popup anchor, so the
     * layout must already be set.
     */
    @SuppressLint("RestrictedApi")
    private fun setupOptionMenu() {
        menuBuilder = MenuBuilder(this)

        menuBuilder!!.setCallback(this)

        MenuInflater(this).inflate(R.menu.player_buttons_menu, menuBuilder)

        menuPopupHelper =
            MenuPopupHelper(this, menuBuilder!!, findViewById<ImageButton>(R.id.config_button))
        // Dismissal is routed to onDismiss, which re-enters full screen.
        menuPopupHelper!!.setOnDismissListener(this)
        menuPopupHelper!!.setForceShowIcon(true)
    }


    /**
     * Does nothing while streamUrl is null. Otherwise it tears down and rebuilds playback on the
     * same view. The URL is set between release and initialize, so the new player picks it up.
     */
    private fun playStream() {
        streamUrl?.let {
            findViewById<GarratixIPTVPlayer>(R.id.player).pausePlayer()
            findViewById<GarratixIPTVPlayer>(R.id.player).releasePlayer()
            findViewById<GarratixIPTVPlayer>(R.id.player).setVideoUrl(it)
            findViewById<GarratixIPTVPlayer>(R.id.player).initializePlayer()
            findViewById<GarratixIPTVPlayer>(R.id.player).resumePlayer()
            DebugLog.log(logTag3, "playMovie" + findViewById<GarratixIPTVPlayer>(R.id.player).isPlaying)
        }
    }

    /**
     * Locks the screen to landscape while allowing either landscape side. From API 28 (P), content
     * may also draw into a display cutout along the short edges.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun setupFullscreen() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE

        HashUtil.enterFullscreen(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

    }

    /**
     * Attaches the gesture listener to the overlay view, but only if it already exists. initViews
     * therefore calls this after creating the listener.
     */
    private fun setupTouchListener() {
        findViewById<View>(R.id.touch_overlay)?.apply {
            if (gestureListener != null)
                setOnTouchListener(gestureListener)
        }
    }


    /*
      Channel click listener
       */
    override fun onChannelClick(channel: Channel, lastChannel: Channel) {
        // Recorded so that onError can put the list highlight back on this channel if the new one
        // fails.
        previousChannel = lastChannel
        // Falls back to module id 1 when the channel carries none.
        setCurrentSelectedMediaModuleId(channel.moduleId ?: 1)
        interactor.currentChannel = channel
        // Throws if the channel has no id. The "hls" argument is the requested stream type, and
        // the result comes back through onStreamReady.
        interactor.playChannel(channel.id!!, "hls")
    }

    /**
     * Shows SignInFragment through the base class's replaceFragment, under the tag
     * "SignInFragment".
     */
    override fun onVisible() {
        replaceFragment(
            SignInFragment.newInstance(false),
            true,
            false,
            "SignInFragment"
        )
    }

    /**
     * Navigation order comes from the list given to interactor.channels in initViews.
     */
    override fun onPreviousChannel() {
        interactor.previousChannel()
    }

    /**
     * Reports the flag that onLockChanged maintains.
     */
    override fun isLocked(): Boolean {
        return locked
    }


    /*
    IPTV stream ready
     */
    override fun onStreamReady(url: String, type: String, channel: Channel?) {
        // Stored first, because playStream reads streamUrl rather than a parameter.
        streamUrl = url
        // After destruction the player and dialogs are left alone, but the adapter selection and
        // header below are still updated.
        if (!isDestroyed) {
            findViewById<GarratixIPTVPlayer>(R.id.player).apply {
                pausePlayer()
                releasePlayer()
            }
            playStream()

            // Both dialogs must already exist from initViews. Any open loading or alert dialog
            // closes once the new stream has been started.
            if (loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
            }
            if (customAlertDialog.isShowing)
                customAlertDialog.dismiss()

            findViewById<GarratixIPTVPlayer>(R.id.player).apply {
                initializePlayer()
                resumePlayer()
            }

        }
        // channel must be non-null. Selecting it moves the list highlight to the channel now
        // playing.
        channelAdapter.selectChannel(channel!!)
        // Icons load through Glide with the disk cache turned off, so each switch fetches the icon
        // again. Channels without an icon hide the logo view instead.
        if (channel.channelIcon != null) {
            findViewById<RoundedImageView>(R.id.channel_logo).apply {
                Glide.with(this)
                    .load(channel.channelIcon!!).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(this)
            }

        } else {
            findViewById<RoundedImageView>(R.id.channel_logo)?.visibility = View.GONE
        }
        findViewById<TextView>(R.id.current_channel_name).text = channel.title
    }


    override fun showLoading() {
        findViewById<ProgressBar>(R.id.loading_progress)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.loading_progress)?.visibility = View.GONE
    }

    /**
     * The player view gets each key event first. The activity's default handling runs only when
     * the player does not consume the event.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return findViewById<GarratixIPTVPlayer>(R.id.player).playerView.dispatchKeyEvent(event) ||
                super.dispatchKeyEvent(event)
    }

    /**
     * Every touch is passed to the gesture listener with player_root as the view, before normal
     * dispatch. The listener's return value is ignored, so child views still receive the event.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            gestureListener?.onTouch(findViewById<ConstraintLayout>(R.id.player_root), event)
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onDataCleared() {
    }

    /**
     * Replaces both the stored list and the adapter contents. Clearing first keeps a reload from
     * duplicating entries.
     */
    override fun onChannelsLoaded(data: ArrayList<Channel>) {
        channelList = data
        channelAdapter.clearChannels()
        channelAdapter.addChannels(data)
    }

    /**
     * The order of the setup steps matters. The list adapter is attached first, then the extras
     * are read, then playback starts. Dialogs, the menu, the interactor listener and the gesture
     * listener follow, and last a timer slides the list away after two seconds.
     */
    override fun initViews() {

        channelAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.channels_list).adapter = channelAdapter
        findViewById<RecyclerView>(R.id.channels_list).layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL, false
        )

        // extras is read with a plain let and null-checked inside the block. The second read at
        // the end uses a safe call.
        intent.extras.let {
            if (it != null) {
                if (it.containsKey("url")) {
                    streamUrl = (it.getString("url"))
                }

                if (it.containsKey("current_channel")) {
                    // Throws if the extra is null or is not a Channel.
                    currentChannel = it.getParcelable<Parcelable>("current_channel")!! as Channel
                    interactor.currentChannel = currentChannel
                    channelAdapter.selectChannel(currentChannel!!)
                    if (currentChannel!!.channelIcon != null) {
                        findViewById<RoundedImageView>(R.id.channel_logo).apply {
                            Glide.with(this)
                                .load(currentChannel!!.channelIcon!!).apply(
                                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                                )
                                .into(this)
                        }
                    } else {
                        findViewById<RoundedImageView>(R.id.channel_logo)?.visibility =
                            View.GONE
                    }
                    findViewById<TextView>(R.id.current_channel_name).text =
                        currentChannel!!.title
                }
                if (it.containsKey("channel_list")) {
                    channelList = it.getParcelableArrayList<Channel>("channel_list")


                    // The interactor gets the same list instance, so next and previous navigation
                    // walk the channels shown in the adapter.
                    interactor.channels = channelList
                    channelList?.let { it1 ->
                        channelAdapter.addChannels(it1)

                        val margin = resources.getDimensionPixelSize(R.dimen.player_channels_margin)
                        // The decoration receives the margin and the list's size at this moment.
                        findViewById<RecyclerView>(R.id.channels_list).addItemDecoration(
                            ListEdgeDecoration(
                                margin,
                                it1.size
                            )
                        )
                    }
                }
                if (it.containsKey("channel_list_id")) {
                    channelListId = it.getInt("channel_list_id")
                }

            }

            // setContentId, setTitle and setOnlineStream have empty bodies here, so these extras
            // are read but change nothing.
            intent.extras?.let {
                if (it.containsKey("id")) {
                    setContentId(it.getInt("id"))
                }

                if (it.containsKey("title")) {
                    setTitle(it.getString("title"))
                }

                if (it.containsKey("is_online_stream")) {
                    setOnlineStream(it.getBoolean("is_online_stream"))
                }


            }
        }

        findViewById<ImageButton>(R.id.back_button)?.apply {
            setOnClickListener {
                goBack()
            }
        }

        findViewById<ImageButton>(R.id.config_button)?.apply {
            setOnClickListener {
                onOptionMenuClicked(it)
            }
        }

        preferencesUtil.setPlayerActive(true)
        channelInfoFragment = MediaInfoDialog()

        // The loading dialog is created here but only dismissed in this class, in onStreamReady.
        loadingDialog = ProgressDialog(this, getString(R.string.opening_next_serial))

        // Starts the URL from the extras. Without one, nothing plays until onStreamReady delivers
        // a URL.
        playStream()
        DebugLog.log(logTag3, streamUrl.toString())
        // A marquee only scrolls while its TextView is selected, hence isSelected.
        currentChannel?.let {
            findViewById<TextView>(R.id.current_channel_name).apply {
                text = it.title
                ellipsize = TextUtils.TruncateAt.MARQUEE
                isSelected = true
            }
        }
        findViewById<GarratixIPTVPlayer>(R.id.player).setPlayerListener(this)
        setupFullscreen()
        setupOptionMenu()
        customAlertDialog = CustomDialog(this)
        // From here on, the interactor's callbacks reach this activity.
        interactor.listener = this
        gestureListener = PlayerTouchListener(this, false, findViewById<GarratixIPTVPlayer>(R.id.player), this)
        setupTouchListener()

        // The initial label is the hide text, because the list starts visible.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            findViewById<Button>(R.id.toggle_channel_list).text =
                Html.fromHtml(getString(R.string.u_hide_channel_list_u))
        } else {
            findViewById<Button>(R.id.toggle_channel_list).text =
                Html.fromHtml(
                    getString(R.string.u_hide_channel_list_u),
                    Html.FROM_HTML_MODE_COMPACT
                )
        }

        // Captured by the timer and the click lambda. It stays false for the first two seconds, so
        // a tap cannot start a toggle that races the automatic hide.
        var canClick = false

        // Hide the channel list automatically after two seconds; the toggle only works after that
        try {
            // Runs for 2000 ms with ticks every 1000 ms, and the ticks are ignored. onFinish hides
            // the list, because channelListVisible is still true, and then enables the toggle
            // button.
            object : CountDownTimer(2000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    toggleChannelList()
                    canClick = true
                }
            }.start()
        } catch (e: Exception) {

        }
        findViewById<Button>(R.id.toggle_channel_list).setOnClickListener {
            if (canClick) {
                toggleChannelList()
            }
        }
    }

    /**
     * Does the same as the system back action.
     */
    fun goBack() {
        onBackPressed()
    }

    /**
     * Applies one visibility value to the bottom controls, the toggle and the list. The program
     * name and time-left views are cleared and hidden whatever value is passed.
     */
    override fun setControlsVisibility(visibility: Int) {
        findViewById<LinearLayout>(R.id.player_bottom_controls)?.visibility = visibility
        findViewById<TextView>(R.id.current_program_name).text = ""
        findViewById<LinearLayout>(R.id.current_program_container)?.visibility = View.GONE
        findViewById<TextView>(R.id.program_progress_time_left).text = ""
        findViewById<TextView>(R.id.program_progress_time_left)?.visibility = View.GONE
        findViewById<Button>(R.id.toggle_channel_list).visibility = visibility
        findViewById<RecyclerView>(R.id.channels_list).visibility = visibility
    }

    /**
     * Shows the stats text on screen and forwards it to the info dialog, which must still exist.
     */
    override fun showStats(stats: String?) {
        findViewById<TextView>(R.id.player_stats).text = stats
        channelInfoFragment!!.setPlayerInfo(stats)
    }

    fun setContentId(id: Int?) {
    }

    /**
     * onHidden disposes the interactor's requests, while releaseResources below cancels them.
     */
    override fun onHidden() {
        interactor.disposeRequests()
    }

    override fun releaseResources() {
        interactor.cancelRequests()
    }

    /**
     * The player is released before super.onDestroy, while the view is still reachable.
     */
    override fun onDestroy() {
        channelInfoFragment = null
        findViewById<GarratixIPTVPlayer>(R.id.player).releasePlayer()
        super.onDestroy()

    }

    /**
     * Re-enters full screen after the popup menu closes.
     */
    override fun onDismiss() {
        if (restoreUiOnDismiss) {
            HashUtil.enterFullscreen(this)
        }
    }

    /**
     * The message is ignored. The list highlight moves back to the channel that was selected
     * before the last tap, if any, and playback is not touched here.
     */
    override fun onError(message: String?) {
        if (!isDestroyed) {
            if (previousChannel != null) {
                channelAdapter.setChannelAndRefresh(previousChannel!!)
            }
        }
    }

    /**
     * Audio passes 1 and offers a disable option, while video passes 0 and does not. Info returns
     * early without building a dialog. Unknown items return false, leaving them unhandled.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val dialogPair: Pair<AlertDialog, CustomTrackSelectionView>
        when (item.itemId) {

            R.id.menu_audio -> {
                dialogPair = CustomTrackSelectionView.getDialog(
                    this,
                    getString(R.string.player_menu_audio),
                    findViewById<GarratixIPTVPlayer>(R.id.player).trackSelector,
                    1
                )
                dialogPair.second.setShowDisableOption(true)
            }

            R.id.menu_info -> {
                showChannelInfo()
                return true
            }

            R.id.menu_video -> {
                dialogPair = CustomTrackSelectionView.getDialog(
                    this,
                    getString(R.string.player_menu_video),
                    findViewById<GarratixIPTVPlayer>(R.id.player).trackSelector,
                    0
                )
                dialogPair.second.setShowDisableOption(false)
            }

            else -> return false
        }
        // Both track dialogs allow adaptive selections before they are shown.
        dialogPair.second.setAllowAdaptiveSelections(true)
        dialogPair.first.show()
        return true
    }

    override fun onMenuModeChange(menu: MenuBuilder) {

    }

    /**
     * Releases the player and resets its playback state before replacing the stored intent, so
     * later getIntent calls see the new extras.
     */
    override fun onNewIntent(intent: Intent?) {
        findViewById<GarratixIPTVPlayer>(R.id.player).apply {
            releasePlayer()
            resetPlaybackState()
        }
        setIntent(intent)
        super.onNewIntent(intent)
    }

    /**
     * The view argument is unused. The popup helper must already exist from setupOptionMenu.
     */
    fun onOptionMenuClicked(view: View?) {
        menuPopupHelper!!.show()
    }

    /**
     * On API 23 and below, playback pauses here. Above that, onStop pauses instead, so a paused
     * but still visible window, as in multi-window, keeps playing.
     */
    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            findViewById<GarratixIPTVPlayer>(R.id.player).pausePlayer()
        }
    }

    /**
     * Empty results, as from a cancelled request, are ignored. Only the first entry is checked,
     * whatever the requestCode: 0, which is PERMISSION_GRANTED, initializes the player, and
     * anything else finishes the activity.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (grantResults.isEmpty()) {
            return
        }
        if (grantResults[0] == 0) {
            findViewById<GarratixIPTVPlayer>(R.id.player).initializePlayer()
        } else {
            finish()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()

        // After a dialog has been shown, the flag is cleared and the channel category is reloaded,
        // so this happens once per dialog.
        if (isDialogShown) {
            setDialogShown(false)
            interactor.loadCategory(channelListId)
        }
        // On API 23 and below, the player is initialized on every resume. Above that, only when no
        // player instance exists, for example after onNewIntent released it. Playback then resumes
        // if it is not already running.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || findViewById<GarratixIPTVPlayer>(R.id.player)!!.player == null) {
            findViewById<GarratixIPTVPlayer>(R.id.player).initializePlayer()
        }
        if (!findViewById<GarratixIPTVPlayer>(R.id.player).isPlaying)
            findViewById<GarratixIPTVPlayer>(R.id.player).resumePlayer()
    }

    /**
     * Track selections and playback state are saved on the player view after the superclass saves
     * its own state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<GarratixIPTVPlayer>(R.id.player).apply {
            saveTrackParams()
            saveState()
        }
    }

    /**
     * Creates the player if none exists, so returning from the background has one ready before
     * onResume.
     */
    override fun onStart() {
        super.onStart()
        if (findViewById<GarratixIPTVPlayer>(R.id.player).player == null)
            findViewById<GarratixIPTVPlayer>(R.id.player).initializePlayer()

    }

    /**
     * Above API 23, playback pauses here unless stoppedByUser is set.
     */
    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > Build.VERSION_CODES.M && !stoppedByUser) {
            findViewById<GarratixIPTVPlayer>(R.id.player).pausePlayer()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUi()
        }
    }

    /**
     * Picture-in-picture is reported as disabled.
     */
    override fun isPictureInPictureEnabled(): Boolean {
        return false
    }

    fun setOnlineStream(onlineStream: Boolean) {}
    fun setTitle(title: String?) {}

    /**
     * Does nothing once onDestroy has cleared the dialog.
     */
    fun showChannelInfo() {
        channelInfoFragment?.show(supportFragmentManager, "dialog")
    }

    /**
     * Locking hides the bottom controls, the toggle and the list. Unlocking shows all three, even
     * if the list had slid off screen, because visibility does not undo the translation.
     */
    override fun onLockChanged(locked: Boolean) {
        this.locked = locked
        if (locked) {
            findViewById<LinearLayout>(R.id.player_bottom_controls)?.visibility = View.GONE
            findViewById<Button>(R.id.toggle_channel_list)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.channels_list)?.visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.player_bottom_controls)?.visibility = View.VISIBLE
            findViewById<Button>(R.id.toggle_channel_list)?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.channels_list)?.visibility = View.VISIBLE
        }

    }

    /**
     * Moves to the next entry in the list held by the interactor.
     */
    override fun onNextChannel() {
        interactor.nextChannel()
    }
}
