/*
 * Plays one movie or a series episode. `initViews` reads the source, start position and flags from
 * the launching intent's extras, and `loadVideoSource` passes either an offline file id or an
 * online URL to the `player` view. For series, a horizontal episode list feeds taps to the
 * interactor, which answers in `onStreamReady` with a new URL; the player is then stopped,
 * re-pointed and re-initialised. The lifecycle callbacks keep `savedPosition` up to date so that
 * each re-initialisation in `onStart`/`onResume` seeks back to it, and `onDestroy` may write the
 * watched position to history. The cast menu item and `receiveResult` hand playback to
 * `ExpandedControlsActivity` once a cast session reports connected, playing or paused.
 */
package uz.turontelecom.garratix.ui.player.video

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton

import androidx.appcompat.view.menu.MenuBuilder
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ui.auth.SignInFragment
import app.cast.CastSelectDialog
import app.ui.widgets.CustomDialog
import app.ui.widgets.ProgressDialog
import app.mediainfo.ui.MediaInfoDialog
import app.prefs.PrefKeys
import kotlinx.android.synthetic.main.activity_player_mobile.*
import com.google.android.exoplayer2.util.Util
import app.logging.DebugLog
import app.player4.PlaybackCallbacks
import app.player4.PlayerInteractor
import app.ui2.HashUtil
import galriren.SeasonDataAdapter

import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.cast.CastClient
import uz.turontelecom.garratix.cast.CastClientListener
import uz.turontelecom.garratix.cast.CastMobileConstanta
import uz.turontelecom.garratix.cast.ui.ExpandedControlsActivity
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1
import uz.turontelecom.garratix.core.videoPlayer.utils.CustomTrackSelectionView
import uz.turontelecom.garratix.core.videoPlayer.utils.GestureTouchListener
import uz.turontelecom.garratix.core.videoPlayer.utils.PlayerTouchListener
import uz.turontelecom.garratix.core.videoPlayer.view.GarratixPlayer
import uz.turontelecom.garratix.ui.base.base.BaseActivity
import uz.turontelecom.core.cast.CastStatus
import uz.turontelecom.core.cast.CastTvResponse

/**
 * The activity registers itself as the listener for the player view, the interactor, gestures, the
 * episode adapter and the cast client, so most methods below are callbacks. `interactor` is
 * `lateinit` and is used while the extras are read, so it must be assigned before `initViews`
 * runs.
 */
@SuppressLint("RestrictedApi")
open class PlayerActivity : BaseActivity(R.layout.activity_player_mobile), GarratixPlayer.PlaybackListener,
    PlaybackCallbacks, GestureTouchListener.GestureCallbackListener,
    SeasonDataAdapter.OnItemClickListener, CastClientListener {

    private var castMenuItem: MenuItem? = null
    private var fullscreenMenuItem: MenuItem? = null

    lateinit var interactor: PlayerInteractor
    lateinit var customAlertDialog: CustomDialog
    private var nextSerialDialog: ProgressDialog? = null

    /**
     * Starts true. The fullscreen menu item passes the negation, so the first tap calls
     * `onFullscreenChanged(false)`.
     */
    private var isFullscreen = true
    /**
     * Set only in `onPictureInPictureModeChanged`. While true, `onStop` does not pause, so video
     * keeps running in the PiP window, and `onDestroy` takes its early-return path.
     */
    private var inPipMode = false
    private var optionsMenu: Menu? = null

    private var infoFragment: MediaInfoDialog? = null
    private var gestureListener: PlayerTouchListener? = null

    /**
     * Starts true even though the list is on screen after `initViews`. In `toggleSeasonList`, true
     * means the next toggle slides the list down out of view, so the first toggle (fired by the
     * two-second timer) hides it and flips this to false.
     */
    private var seasonListHidden = true
    /**
     * Written by `onLockChanged` and read back through `isControlsLocked`, which the gesture
     * listener calls.
     */
    private var controlsLocked = false

    // Playback state
    var movieUrl: String? = null
    var isSeries = false
    private var title: String? = null
    /**
     * In milliseconds, taken from the player's `currentPosition`. After any re-initialisation,
     * `onStart` and `onResume` seek back to it.
     */
    var savedPosition: Long? = null
    /**
     * Filled from the save-history extra; `onDestroy` writes history only when this is true.
     */
    var autoPlay: Boolean? = null
    var movieId: Int? = null
    var seasonNumber: Int? = null
    /**
     * Filled from the offline extra. The history save, orientation reset and flag clearing in
     * `onDestroy` run only when this is exactly false; null skips them.
     */
    var autoFinish: Boolean? = null
    var episodeFiles: ArrayList<File1>? = null
    var currentFile: File1? = null
    /**
     * Holds the episode files without the current one. The adapter itself is filled from
     * `episodeFiles`, not from this list.
     */
    val seasonList = ArrayList<File1>()
    private val seasonAdapter = SeasonDataAdapter()

    private val TAG = "TTTPlayerActivity"

    /**
     * Builds the player only when none exists, for example after `onSaveInstanceState` released
     * it, and then resumes from `savedPosition`.
     */
    override fun onStart() {
        super.onStart()
        if (player.player == null) {
            player.init()
            if (savedPosition != null && player.player != null)
                player.player.seekTo(savedPosition!!)
        }
    }

    /**
     * Stops the interactor's pending work when this screen is hidden.
     */
    override fun onHidden() {
        interactor.dispose()
    }

    override fun isLive(): Boolean {
        return false
    }

    /**
     * Order matters: the extras are read first, so `loadVideoSource`, the toolbar title and the
     * series setup all see the launch values, and the listeners are attached only afterwards.
     */
    override fun initViews() {
        setSupportActionBar(toolbar)
        val bundle = intent.extras
        if (bundle != null) {
            // Each extra is read only when its key is present, so a missing extra leaves its field
            // at the default (null or false).
            if (bundle.containsKey(PrefKeys.getMovieUrlKey()))
                movieUrl = bundle.getString(PrefKeys.getMovieUrlKey())
            if (bundle.containsKey(PrefKeys.getIsSerialKey()))
                isSeries = bundle.getBoolean(PrefKeys.getIsSerialKey(), false)
            if (bundle.containsKey(PrefKeys.getDataKey())) {
                // If the key is present but holds null, the `!!` throws here, so the null check
                // below only ever sees a list.
                episodeFiles = bundle.getParcelableArrayList<File1>(PrefKeys.getDataKey())!!
                if (episodeFiles != null) {
                    seasonList.addAll(episodeFiles!!)
                    interactor.setEpisodes(episodeFiles!!)
                }
            }
            if (bundle.containsKey(PrefKeys.getPlaybackPositionKey()))
                savedPosition = bundle.getLong(PrefKeys.getPlaybackPositionKey())
            if (bundle.containsKey(PrefKeys.getSaveHistoryKey()))
                autoPlay = bundle.getBoolean(PrefKeys.getSaveHistoryKey(), true)
            if (bundle.containsKey(PrefKeys.getIdKey()))
                // The id extra is stored as `seasonNumber`, which becomes the first argument of
                // `saveHistory` in `onDestroy`.
                seasonNumber = bundle.getInt(PrefKeys.getIdKey())
            if (bundle.containsKey(PrefKeys.getTotalSeasonKey()))
                setStartSeason(bundle.getInt(PrefKeys.getTotalSeasonKey()))
            if (bundle.containsKey(PrefKeys.getCurrentPositionKey()))
                setPreferredQuality(bundle.getInt(PrefKeys.getCurrentPositionKey()))
            if (bundle.containsKey(PrefKeys.getMovieFileKey())) {
                // As with the list above, a present key holding null throws at the `!!`. A real
                // file is also handed to the interactor as the current season.
                currentFile = bundle.getParcelable<File1>(PrefKeys.getMovieFileKey())!!
                if (currentFile != null) {
                    interactor.setCurrentSeason(currentFile!!)
                }
            }
            if (bundle.containsKey(PrefKeys.getMovieIdKey()))
                movieId = bundle.getInt(PrefKeys.getMovieIdKey())
            if (bundle.containsKey(PrefKeys.getIsOfflineKey()))
                autoFinish = bundle.getBoolean(PrefKeys.getIsOfflineKey())
            if (bundle.containsKey(PrefKeys.getTitleKey()))
                setPlayerTitle(bundle.getString(PrefKeys.getTitleKey()))
            if (bundle.containsKey(PrefKeys.getOnlineStreamKey()))
                setPipEnabled(bundle.getBoolean(PrefKeys.getOnlineStreamKey()))
        }

        DebugLog.log(TAG, "movieUrl =$movieUrl movieId =$movieId")
        preferencesUtil.setPipPermitted(true)
        infoFragment = MediaInfoDialog()
        val nextSerialDialogTitle = getString(R.string.opening_next_serial)
        // The dialog is built here, and `onStreamReady` dereferences it with `!!`, so that
        // callback depends on `initViews` having run.
        nextSerialDialog = ProgressDialog(this, nextSerialDialogTitle)

        toolbar.setNavigationOnClickListener { goBack() }

        // Must come after the extras are read, because it chooses between offline and online
        // playback from `movieId` and `movieUrl`.
        loadVideoSource()
        if (title != null)
            toolbar.title = title
        player.setPlayerListener(this)
        customAlertDialog = CustomDialog(this)
        interactor.setListener(this)

        val size = Point()
        windowManager.defaultDisplay.getSize(size)

        // `remove` drops only the first element equal to `currentFile`, leaving the other episodes
        // in `seasonList`.
        if (seasonList.contains(currentFile))
            seasonList.remove(currentFile)

        if (isSeries) {
            // With no current file, the safe call yields null and `toString` turns it into the
            // text "null".
            toolbar.title = currentFile?.serialEpisode.toString()
            player.setAutoControllerHide(true)
        }

        setupGestureListener()

        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The two-argument `fromHtml` exists only from API 24 (N), so older devices use the
        // single-argument form. `toggleSeasonList` repeats this split.
        val seasonTitle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(getString(R.string.u_hide_season_list_u), Html.FROM_HTML_MODE_COMPACT)
        else Html.fromHtml(getString(R.string.u_hide_season_list_u))
        seasonsButton.text = seasonTitle

        if (!isSeries) {
            player.hideController()
            seasonsButton?.visibility = View.GONE
            recyclerView?.visibility = View.GONE
        } else {
            seasonsButton?.visibility = View.VISIBLE
            recyclerView?.visibility = View.VISIBLE
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = seasonAdapter

            if (episodeFiles != null) seasonAdapter.addItems(episodeFiles!!)
            if (currentFile != null) seasonAdapter.selectFile(currentFile!!)
            seasonAdapter.setOnItemClickListener(this)

            // Kotlin wraps a captured local `var` in a shared holder, so the timer's change to
            // this flag is seen by the click listener below. Taps are ignored for the first two
            // seconds so they cannot race the automatic hide.
            var canClick = false
            try {
                // Hide the season list after two seconds; the button only reacts afterwards
                object : CountDownTimer(2000, 1000) {

                    override fun onTick(millisUntilFinished: Long) {

                    }

                    override fun onFinish() {
                        toggleSeasonList()
                        canClick = true
                    }
                }.start()
            } catch (e: Exception) {
            }
            seasonsButton.setOnClickListener {
                if (canClick)
                    toggleSeasonList()
            }
        }
    }

    /**
     * A non-null, non-zero `movieId` selects offline playback by file id, although the URL is
     * still passed along. Otherwise a non-null URL selects online streaming, and with neither set
     * the player is left untouched. For example, `movieId` = 0 with a URL gives online playback.
     * `onStreamReady` also comes through here after updating `movieUrl`.
     */
    private fun loadVideoSource() {
        if (movieId != null && movieId != 0) {
            player.setVideoUrl(movieUrl)
            player.setOfflineFileId(movieId!!)
            player.setUseOnlineStream(false)
        } else if (movieUrl != null) {
            player.setUseOnlineStream(true)
            player.setVideoUrl(movieUrl)
        }
    }

    /**
     * Repeated calls reuse the existing listener and only re-attach the current player. Touches
     * reach it both through the gesture holder and through `dispatchTouchEvent`.
     */
    private fun setupGestureListener() {
        if (gestureListener == null) {
            gestureListener = PlayerTouchListener(this, true, player, this)
        } else {
            gestureListener?.attachPlayer(player)
        }
        val gestureHolder = exo_gesture_holder
        val finalGestureListener = gestureListener
        if (gestureHolder != null && finalGestureListener != null) {
            gestureHolder.setOnTouchListener(finalGestureListener)
        }
    }

    /**
     * The list and the button move together by the list height plus the channels margin, in 200
     * ms, so they stay aligned. For example, a height of 300 px and a margin of 16 px moves both
     * by 316 px: down when hiding, back up when showing. The controller animation gets the same
     * height as its offset.
     */
    private fun toggleSeasonList() {
        if (seasonListHidden) {
            player.animateController(
                false, recyclerView.height.toFloat()
            )
            recyclerView.animate().setDuration(200).yBy(
                (recyclerView.height).toFloat() +
                        resources.getDimensionPixelSize(R.dimen.player_channels_margin).toFloat()
            ).start()
            seasonsButton.animate().setDuration(200).yBy(
                (recyclerView.height).toFloat() +
                        resources.getDimensionPixelSize(R.dimen.player_channels_margin).toFloat()
            ).start()

            val seasonTitle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(getString(R.string.u_show_season_list_u), Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(getString(R.string.u_show_season_list_u))
            }
            seasonsButton.text = seasonTitle

        } else {
            player.animateController(true, recyclerView.height.toFloat())
            recyclerView.animate().setDuration(200).yBy(
                -recyclerView.height -
                        resources.getDimensionPixelSize(R.dimen.player_channels_margin).toFloat()
            ).start()
            seasonsButton.animate().setDuration(200).yBy(
                -recyclerView.height -
                        resources.getDimensionPixelSize(R.dimen.player_channels_margin).toFloat()
            ).start()

            val showChannelsDrawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(getString(R.string.u_hide_season_list_u), Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(getString(R.string.u_hide_season_list_u))
            }
            seasonsButton.text = showChannelsDrawable
        }

        // Flipped only after both animations start, so the flag always describes the next
        // direction of travel.
        seasonListHidden = !seasonListHidden
    }

    /**
     * `setOptionalIconsVisible` is a restricted `MenuBuilder` API, which the class-level
     * `RestrictedApi` suppression covers. The cast icon is refreshed here because `castMenuItem`
     * is null until the menu is inflated.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.player_buttons_menu_cast, menu)
        castMenuItem = menu.findItem(R.id.castButton)
        fullscreenMenuItem = menu.findItem(R.id.btFullscreen)
        if (menu is MenuBuilder) {
            menu.setOptionalIconsVisible(true)
        }
        optionsMenu = menu
        updateCastIcon()
        return true
    }

    /**
     * Handled items return true; anything else returns false without calling `super`. `getDialog`
     * returns a pair: `first` is the dialog to show and `second` the track view to configure. The
     * audio view offers a disable option, the video view does not.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.btFullscreen -> onFullscreenChanged(!this.isFullscreen)
            R.id.menu_info -> showInfoDialog()
            R.id.menu_audio -> {
                val audioDialog = CustomTrackSelectionView.getDialog(
                    this,
                    getString(R.string.player_menu_audio),
                    player.trackSelector,
                    1
                )
                audioDialog.second.setShowDisableOption(true)
                audioDialog.second.setAllowAdaptiveSelections( true)
                audioDialog.first.show()
            }
            R.id.menu_video -> {
                val videoDialog = CustomTrackSelectionView.getDialog(
                    this,
                    getString(R.string.player_menu_video),
                    player.trackSelector,
                    0
                )
                videoDialog.second.setShowDisableOption(false)
                videoDialog.second.setAllowAdaptiveSelections( true)
                videoDialog.first.show()
            }
            // Below API 24 this item does nothing but is still reported as handled.
            R.id.picture_to_picture -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                enterPictureInPictureMode()
            }
            R.id.castButton -> {
                // Any cast status other than UNAUTHORISED or STOP is treated as an active session
                // and starts casting at once. Otherwise the device picker is shown.
                if (CastMobileConstanta.castStatus !== CastStatus.UNAUTHORISED && CastMobileConstanta.castStatus !== CastStatus.STOP) {
                    startCastPlayback()
                } else {
                    CastSelectDialog(this).show()
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * When the screen becomes visible, the sign-in fragment is swapped in under the tag
     * "SignInFragment".
     */
    override fun onVisible() {
        replaceFragment(
            SignInFragment.newInstance(false), true,
            false, "SignInFragment"
        )
    }

    override fun onPause() {
        super.onPause()
        // When Util.SDK_INT is 23 or less, playback pauses here and the player is re-initialised on
        // every resume. Above that, pausing moves to onStop, so playback keeps running while the
        // activity is visible but unfocused.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) player.pause()
        // Both branches record the position, so whenever a player exists `savedPosition` is
        // refreshed on every pause, in PiP or not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode) {
            if (player.player != null)
                savedPosition = player.player.currentPosition
        } else if (player.player != null) {
            savedPosition = player.player.currentPosition
        }
        // Detaches the cast callbacks while paused; `onResume` attaches them again.
        CastClient.setActivityListener(null)
    }

    /**
     * In PiP only the video stays: the PiP button, the toolbar and the season controls are hidden,
     * and leaving PiP shows them again.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        if (isInPictureInPictureMode) {
            inPipMode = true
            player.showPip()
            player.findViewById<ImageButton>(R.id.exo_pip_icon)?.visibility = View.GONE
            toolbar?.visibility = View.GONE
            seasonsButton?.visibility = View.GONE
            recyclerView?.visibility = View.GONE
        } else {
            inPipMode = false
            player.showNormal()
            player.findViewById<ImageButton>(R.id.exo_pip_icon)?.visibility = View.VISIBLE
            toolbar?.visibility = View.VISIBLE
            seasonsButton?.visibility = View.VISIBLE
            recyclerView?.visibility = View.VISIBLE
        }
    }

    fun configChanges() {}

    /**
     * Releasing the player here means the next `onStart`/`onResume` finds `player.player` null,
     * builds a new player and seeks to `savedPosition`.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        player.onSave()
        player.releasePlayer()
    }

    /**
     * Only the first result is checked. Granted builds the player, denied closes the activity, and
     * an empty result (a cancelled request) returns before `super` is called.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (grantResults.isEmpty()) {
            return
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            player.init()
        } else {
            finish()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // On API 23 and below the player is rebuilt on every resume; above that, only when it is
        // missing. `onStart` may already have seeked, so the seek below can repeat it harmlessly.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player.player == null) {
            player.init()
        }
        if (savedPosition != null && player != null && player.player != null) {
            player.player.seekTo(savedPosition!!)
        }
        if (!player.isBackgroundEnabled) {
            player.show()
        }
        // Re-attaches the cast callbacks that `onPause` removed and starts the cast client.
        CastClient.setActivityListener(this)
        CastClient.startClient()
    }

    override fun onStop() {
        super.onStop()
        // Above API 23, pausing happens here instead of in `onPause`. PiP is skipped so the
        // floating window keeps playing.
        if (Util.SDK_INT > Build.VERSION_CODES.M && !inPipMode) {
            player.pause()
            if (player.player != null) {
                savedPosition = player.player.currentPosition
            }
        }
    }

    /**
     * History is stored in whole seconds. For example, a position of 1,800,000 ms and a duration
     * of 2,400,000 ms give 1800 and 2400 s and a percent of 75, so 1800 is saved with flag 0. At
     * 95 percent or more, the full duration is saved with flag 1. Under 10 s watched, nothing is
     * saved.
     */
    override fun onDestroy() {
        infoFragment = null
        if (autoFinish != null && !autoFinish!!) {
            // Closing from PiP skips the history save and the UI reset, but still stops the
            // handler and zeroes the shared cast position before returning.
            if (inPipMode) {
                player.stopHandler()
                super.onDestroy()
                CastMobileConstanta.videoCurrentPosition = 0.0
                return
            }
            // A `movieId` of -1 is excluded, while a null id passes this test but then fails the
            // null check before `saveHistory`.
            if (autoPlay != null && autoPlay!! && preferencesUtil.isFilmHistoryEnabled &&
                interactor != null && (movieId == null || movieId != -1) && player.player != null
            ) {
                val currentDuration = (player.player.currentPosition / 1000)

                if (currentDuration >= 10) {
                    val totalDuration = (player.player.duration / 1000)
                    val percent = (100 * currentDuration / totalDuration).toInt()
                    if (seasonNumber != null && movieId != null) {
                        interactor.saveHistory(
                            seasonNumber!!,
                            movieId!!,
                            if (percent < 95) currentDuration.toInt() else totalDuration.toInt(),
                            if (percent < 95) 0 else 1
                        )
                    }
                }
            }

            // Releases the orientation lock only if the activity is closing in landscape.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
            window.clearFlags(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
            )
        }

        player.stopHandler()

        super.onDestroy()

        // Resets the shared cast position after every destroy, so a later cast does not start from
        // this video's position.
        CastMobileConstanta.videoCurrentPosition = 0.0
    }

    /**
     * Asks for an HLS stream of the tapped episode. The player switches only when `onStreamReady`
     * arrives, but `currentFile` is updated right away.
     */
    override fun onItemClick(file: File1) {
        interactor.setCurrentSeason(file)
        interactor.playVideo(file.id, "hls")
        currentFile = file
    }

    private fun goBack() {
        onBackPressed()
    }

    override fun hideProgress() {
        progressBar?.visibility = View.GONE
    }

    override fun stopCast() {

    }

    /**
     * Records the new state, hands the window to `HashUtil.toggleFullscreen`, then flips the
     * screen orientation.
     */
    override fun onFullscreenChanged(fullscreen: Boolean) {
        isFullscreen = fullscreen
        HashUtil.toggleFullscreen( this )
        toggleScreenOrientation()
    }

    /**
     * Locking hides the toolbar and the season controls; unlocking shows them again.
     */
    override fun onLockChanged(locked: Boolean) {
        controlsLocked = locked
        val visibility = if (locked) View.GONE else View.VISIBLE
        toolbar?.visibility = visibility
        seasonsButton?.visibility = visibility
        recyclerView?.visibility = visibility
    }

    /**
     * Seeks when the forward target lies before the end, or when the current position minus the
     * step is above zero. Otherwise the call is ignored.
     */
    override fun onSeek(seconds: Int) {
        if (player.player == null)
            return

        val position = player.player.currentPosition + seconds
        if (position < player.player.duration || player.player.currentPosition - seconds > 0) {
            player.player.seekTo(position)
        }
    }

    /**
     * A step that would pass the duration is ignored rather than clamped to the end.
     */
    override fun onFastForwardStep(seconds: Int) {
        if (player.player == null)
            return

        val position = player.player.currentPosition +
                seconds
        if (position < player.player.duration) {
            player.player.seekTo(position)
        }
    }

    /**
     * Rewinds are clamped at the start: a position of 5000 with a step of 10000 gives -5000, so
     * playback seeks to 0.
     */
    override fun onRewindStep(seconds: Int) {
        if (player.player == null)
            return

        val newPosition = player.player.currentPosition - seconds
        if (newPosition > 0) {
            player.player.seekTo(newPosition)
        } else {
            player.player.seekTo(0)
        }
    }

    override fun isControlsLocked(): Boolean {
        return controlsLocked
    }

    override fun releaseResources() {

    }

    fun setStartSeason(seasonNumber: Int?) {

    }

    fun setPreferredQuality(height: Int) {

    }

    override fun showProgress() {
        progressBar?.visibility = View.VISIBLE
    }

    /**
     * Every step runs only while the activity is alive, since the interactor may answer after it
     * has been destroyed. The old stream is paused and its handler stopped before the new source
     * is set and a fresh player is built. Playback then starts at `startPosition`, or at 0 when it
     * is null.
     */
    override fun onStreamReady(
        url: String,
        type: String,
        seasonFile1: File1,
        startPosition: Long?
    ) {
        movieUrl = url
        if (!isDestroyed) {
            player.pause()
            player.stopHandler()
            loadVideoSource()
            if (nextSerialDialog!!.isShowing) {
                nextSerialDialog?.dismiss()
            }
            if (customAlertDialog.isShowing) {
                customAlertDialog.dismiss()
            }
            player.init()
            player.player.seekTo(startPosition ?: 0L)
            player.show()
            // The title and the adapter's highlight follow the episode that actually loaded, not
            // the one that was tapped.
            toolbar.setTitle(seasonFile1.serialEpisode)
            seasonAdapter.selectFile(seasonFile1)
        }
    }

    fun setPlayerTitle(title: String?) {
        this.title = title
    }

    fun setPipEnabled(enabled: Boolean) {

    }

    /**
     * The player is stopped and reset before the new intent replaces the old one, so later reads
     * of `intent` see the new extras.
     */
    override fun onNewIntent(intent: Intent?) {
        player.stopHandler()
        player.reset()
        setIntent(intent)
        super.onNewIntent(intent)
    }

    /**
     * Errors that arrive after destruction are dropped instead of being shown.
     */
    override fun onError(message: String?) {
        if (!isDestroyed) {
            utils.showError( message )
        }
    }

    /**
     * Disposes the interactor, dropping its pending requests.
     */
    fun onPlaybackReset() {
        interactor.dispose()
    }

    /**
     * Sets the OK result without finishing; the activity closes through its normal path.
     */
    override fun finishWithResultOk() {
        setResult(Activity.RESULT_OK)
    }

    /**
     * Portrait and landscape swap with each call. `USER_LANDSCAPE` lets the sensor pick either
     * landscape side, subject to the user's rotation setting. Any other orientation is left as is.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun toggleScreenOrientation() {
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Configuration.ORIENTATION_PORTRAIT -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            else -> {}
        }
    }

    /**
     * Re-applies immersive mode each time the window regains focus, for example after a dialog
     * closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUi()
        }
    }

    /**
     * Uses plain `IMMERSIVE`, not sticky: a swipe reveals the bars and they stay until focus
     * returns and this runs again.
     */
    private fun hideSystemUi() {
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    /**
     * Any status other than UNAUTHORISED or STOP shows the connected icon.
     */
    private fun updateCastIcon() {
        if (CastMobileConstanta.castStatus === CastStatus.UNAUTHORISED || CastMobileConstanta.castStatus === CastStatus.STOP) {
            castMenuItem?.setIcon(R.drawable.ic_cast_dis_connected)
        } else {
            castMenuItem?.setIcon(R.drawable.ic_cast_connected)
        }
    }

    /**
     * Requires a non-null `movieId`, a non-null `movieUrl` and an existing player; the `!!` throws
     * if an id or URL is missing. The cast starts at the current position in milliseconds.
     */
    private fun startCastPlayback() {
        CastClient.openMovie(
            movieId!!, movieUrl!!,
            player.player.currentPosition
        )
        val intent = Intent(this, ExpandedControlsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Key events go to the player view first; only the ones it does not consume reach the
     * activity.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return player.playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    /**
     * Every touch is also fed to the gesture listener against `rootLayout`. Its return value is
     * ignored, so normal dispatch always continues.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && gestureListener != null) {
            gestureListener?.onTouch(rootLayout, ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The label and the time view are always cleared and hidden, whatever visibility is requested.
     * The season controls follow the requested visibility only for series and stay gone for
     * movies.
     */
    override fun setControlsVisibility(visibility: Int) {
        toolbar?.visibility = visibility

        label.setText("")
        labelLayout?.visibility = View.GONE
        timeView.setText("")
        timeView?.visibility = View.GONE
        if (isSeries) {
            recyclerView.visibility = visibility
            seasonsButton.visibility = visibility
        } else {
            seasonsButton.visibility = View.GONE
        }
    }

    /**
     * `infoFragment` is null after `onDestroy`, so a late tap shows nothing.
     */
    private fun showInfoDialog() {
        if (infoFragment != null && infoFragment is DialogFragment) {
            val dialogCompat: DialogFragment = infoFragment as DialogFragment
            dialogCompat.show(supportFragmentManager, "dialog")
        }
    }

    /**
     * Must only be called while `infoFragment` is set, that is, between `initViews` and
     * `onDestroy`, because of the `!!`.
     */
    override fun showStats(stats: String?) {
        statsView.text = stats
        infoFragment!!.setPlayerInfo(stats)
    }

    /**
     * Portrait shows the full-screen icon and every other orientation the half-screen one.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val iconRes = when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> R.drawable.ic_full_screen
            else -> R.drawable.ic_half_screen
        }
        fullscreenMenuItem?.setIcon( iconRes)
        super.onConfigurationChanged(newConfig)
    }

    /**
     * `post` runs the block on the toolbar's UI thread. A connected, playing or paused status
     * hands playback to the cast screen and closes this activity; any other status only refreshes
     * the icon.
     */
    override fun receiveResult(response: CastTvResponse) {
        toolbar.post {
            updateCastIcon()
            when (response.castStatus) {
                CastStatus.CONNECTED, CastStatus.PLAY, CastStatus.PAUSE -> {
                    startCastPlayback()
                    finish()
                }
                else -> {

                }
            }
        }
    }
}
