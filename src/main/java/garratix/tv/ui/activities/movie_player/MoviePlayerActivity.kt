/*
 * Full-screen player for one movie or series episode that plays it through a GarratixPlayer view
 * and reports watch progress to MoviePlayerViewModel. onCreate reads MoviePlayerArgs from the
 * intent, picks a start position (sometimes by asking the user), and collects three flows: the
 * previous and next results enable the buttons and cache the neighbouring items, and the save
 * result closes the screen after a back press. resumePosition, in seconds, is shared state:
 * startPlayback, the neighbour switches and onStop set it, and onStart and onResume seek the
 * player to it in milliseconds. Progress is sent through saveProgress from onPause, onStop,
 * onDestroy and the back key.
 */
package garratix.tv.ui.activities.movie_player

import android.content.Intent
import android.os.Build
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import app.databinding.GarratixPlayerBinding
import app.ui3.BaseActivity2
import garratix.tv.ui.activities.movie_player.old.GarratixPlayer
import kotlinx.coroutines.flow.collectLatest
import com.google.android.exoplayer2.util.Util
import ui2.MoviePlayerViewModel
import ui2.showRequestDialog
import java.io.Serializable

class MoviePlayerActivity : BaseActivity2() {

    /**
     * Set only by the back key; a later successful save result then calls finish().
     */
    private var exitRequested = false

    private var args: MoviePlayerArgs? = null

    // playback position in seconds
    private var resumePosition: Long? = null

    private var movieId = -1

    /**
     * Starts as the file from the args and is replaced on each previous or next switch, so later
     * saves target the item now playing; movieId is not changed by a switch.
     */
    private var fileId = -1

    private var _binding: GarratixPlayerBinding? = null

    /**
     * Throws if used before onCreate inflates the layout, and _binding is never cleared
     * afterwards.
     */
    private val binding get() = _binding!!

    lateinit var viewModel: MoviePlayerViewModel

    /**
     * Only the next and previous callbacks act; the seek, info, skip and play callbacks are left
     * empty.
     */
    private val playerListener = object : GarratixPlayer.PlayerEventListener {

        override fun onSeekChanged(position: Int) {
        }

        override fun onInfoChanged(info: String) {
        }

        override fun onSeekBack(position: Int) {
        }

        override fun onSeekForward(position: Int) {
        }

        override fun onSkipRequested(position: Int) {
        }

        override fun onNextClicked() {
            loadNextMovie()
        }

        override fun onPlayClicked() {

        }

        // Mirrors loadNextMovie, but uses the cached previous item.
        override fun onPreviousClicked() {
           viewModel.previousMovie?.let {
               // An item already marked watched restarts from 0; otherwise it continues from its
               // stored last_position, in seconds.
               resumePosition = if (!it.is_watched) it.last_position else 0
               binding.player.setMediaInfo(it.url, it.buildSerialTitle())
               if (binding.player.isPlaying) {
                   binding.player.releasePlayer()
               }
               binding.player.restartPlayer()
               // Requests the new item's neighbours; the two button collectors in onCreate then
               // refresh both buttons.
               viewModel.getNextAndPrevMovies(it.id)
               fileId = it.id
           }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing or is not a MoviePlayerArgs, args is null and the defaults below
        // apply: position 0, duration 0 and ids -1. The key is used as it stands.
        args = intent.getSerializableExtra("MOVIE_PLAYER_AGRs") as? MoviePlayerArgs

        _binding = GarratixPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.player.setPlayerListener(playerListener)
        binding.player.setIsSerial(args?.isSerial ?: false)
        // lastPosition and fileDuration must share a unit for the percentage below to be
        // meaningful.
        val lastPos = args?.lastPosition ?: 0L
        val duration: Number = args?.fileDuration ?: 0
        fileId = args?.fileId ?: -1
        movieId = args?.movieId ?: -1
        // ask whether to resume only when the saved position lies between 5% and 95%
        val progress = lastPos / duration.toFloat() * 100
        // Example: lastPos 600 and duration 6000 give 10, so the dialog is shown. A duration of 0
        // gives NaN or Infinity, which fails both comparisons and starts from 0.
        if (progress < 5) {
            startPlayback(lastPos)
        } else if (progress < 95) {
            showRequestDialog(
                onDismiss = {
                    finish()
                },
                onApprove = {
                    startPlayback(lastPos)
                },
                onCancel = {
                    startPlayback(0)
                }
            )
        } else {
            startPlayback(0)
        }

        // Loads the neighbours of the starting file so the previous and next buttons can be
        // enabled.
        args?.let { viewModel.getNextAndPrevMovies(it.fileId) }

        launchScoped {
            viewModel.previousMovieFlow.collectLatest { result ->
                collectState(
                    result,
                    onError = {
                        binding.player.previousButton.isEnabled = false
                    },
                    onSuccess = { prevMovieStreamUrl ->
                        binding.player.previousButton.isEnabled = true
                        viewModel.previousMovie = prevMovieStreamUrl
                    }
                )
            }
        }

        launchScoped {
            viewModel.nextMovieFlow.collectLatest { result ->
                collectState(
                    result,
                    onError = {
                        binding.player.nextButton.isEnabled = false
                    },
                    onSuccess = { nextMovieStreamUrl ->

                        viewModel.nextMovie = nextMovieStreamUrl
                        binding.player.nextButton.isEnabled = true
                    }
                )
            }
        }

        // Saves are sent from several lifecycle steps, but only a save that follows a back press
        // closes the activity here.
        launchScoped {
            viewModel.saveResultFlow.collectLatest { result ->
                handleState(result) {
                    if (exitRequested) {
                        finish()
                    }
                }
            }
        }

    }

    override fun onDestroy() {
        // ExoPlayer reports currentPosition in milliseconds; dividing by 1000 gives seconds for
        // the view model.
        binding.player.player?.let { player ->
            val position = player.currentPosition / 1000
            val duration = player.duration
            saveProgress(position, duration)
        }
        binding.player.releasePlayer()
        super.onDestroy()
    }

    /**
     * Back saves progress and marks exitRequested before finishing. The save is skipped when no
     * player exists, but finish() still runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            binding.player.player?.let { player ->
                exitRequested = true
                val position = player.currentPosition / 1000
                val duration = player.duration
                saveProgress(position, duration)
            }
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The player view sees each key first, and onKeyDown, back included, is reached only for keys
     * it does not consume.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return binding.player.playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    /**
     * Only the old player and its state are dropped; args, ids and resumePosition are not reread
     * from the new intent here.
     */
    override fun onNewIntent(intent: Intent?) {
        binding.player.releasePlayer()
        binding.player.resetPlaybackState()
        setIntent(intent)
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        binding.player.player?.let { player ->
            val position = player.currentPosition / 1000
            val duration = player.duration
            saveProgress(position, duration)
        }

        // On API 23 and below the player is paused here; newer versions pause in onStop instead,
        // so playback can continue while the activity is paused but still visible.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            binding.player.pausePlayer()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first grant result is checked, and an empty result returns without calling
        // super.
        if (grantResults.isEmpty()) return
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            binding.player.initializePlayer()
        } else {
            finish()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()

        // On older versions the player is released on pause, so it is always rebuilt here; on
        // newer versions it is rebuilt only if missing.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || binding.player.player == null) {
            binding.player.initializePlayer()
        }

        // the player seeks in milliseconds
        resumePosition?.let { position ->
            binding.player.player?.seekTo(position * 1000)
        }

        // Also reached through startPlayback, which calls onResume directly to start the first
        // playback.
        if (!binding.player.isPlaying) {
            binding.player.resumePlayer()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        binding.player.saveTrackParameters()
        binding.player.savePlaybackState()
    }

    override fun onStart() {
        super.onStart()
        // Seeks only when a fresh player was built; an existing player keeps its own position.
        if (binding.player.player == null) {
            binding.player.initializePlayer()
            resumePosition?.let { position ->
                binding.player.player?.seekTo(position * 1000)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        binding.player.player?.let { player ->
            val position = player.currentPosition / 1000
            val duration = player.duration
            saveProgress(position, duration)
        }

        // Stores the stopped position in seconds so the next onStart or onResume seeks back to it.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            binding.player.pausePlayer()
            binding.player.player?.let { player ->
                resumePosition = player.currentPosition / 1000
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            hideSystemUi()
        }
    }

    /**
     * Immersive mode is reapplied on every regain of window focus, because the system can show the
     * bars again after a dialog or a swipe.
     */
    @Suppress("DEPRECATION")
    private fun hideSystemUi() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    /**
     * Sets the start position, passes the URL, titles and episode line to the view, then runs
     * onResume so the player starts and seeks. Nothing happens if args is null.
     */
    private fun startPlayback(position: Long?) {
        resumePosition = position
        args?.let { player ->
            var str = player.serialEpisode ?: ""
            val serialTitle = player.serialTitle
            if (!serialTitle.isNullOrEmpty()) {
                str = if (str.isNotEmpty()) {
                    "$str - \"$serialTitle\""
                } else {
                    str + serialTitle
                }
            }
            binding.player.setMetadata(
                player.movieUrl,
                player.movieTitle,
                player.movieTitleOrg,
                str
            )
            onResume()
        }
    }

    /**
     * Does nothing until the next-movie collector has cached an item.
     */
    private fun loadNextMovie() {
        viewModel.nextMovie?.let {
            resumePosition  = if (!it.is_watched) it.last_position else 0
            binding.player.setMediaInfo(it.url, it.buildSerialTitle())
            if (binding.player.isPlaying) {
                binding.player.releasePlayer()
            }
            binding.player.restartPlayer()
            viewModel.getNextAndPrevMovies(it.id)
            fileId = it.id
        }
    }

    private fun saveProgress(position: Long, duration: Long) {
        // The position is in seconds and the duration in milliseconds, so position*10000/duration
        // equals ten times the watched fraction. Example: 5400 s of a 6,000,000 ms film gives 9,
        // which marks it watched, so about 90% counts as watched.
        val markAsWatched = (position * 10000 / duration).toInt() >= 9
        viewModel.sendLastPosition(movieId, fileId, position, markAsWatched)
    }


    /**
     * Serializable so it can be passed as the intent extra read in onCreate. lastPosition is used
     * as seconds, and fileDuration must use the same unit.
     */
    data class MoviePlayerArgs(
        val movieUrl: String,
        val movieTitle: String,
        val movieTitleOrg: String,
        val movieId: Int,
        val lastPosition: Long,
        val isSerial: Boolean,
        val serialTitle: String?,
        val serialEpisode: String?,
        val fileId: Int,
        val fileDuration: Float?
    ) : Serializable {
    }

    companion object
}
