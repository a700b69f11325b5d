/*
 * Plays a movie or series episode full screen with ExoPlayer, starting from a point chosen from
 * the saved progress, and lets the user step to the previous or next item supplied by the view
 * model. onCreate binds the controller views, builds the player through initializePlayer, picks
 * the start position from the watched percentage, and collects the neighbour and save-result
 * flows. Switching items saves the current position to the view model and the activity result,
 * points uri at the new stream, and rebuilds the player with restartPlayback. resumePosition holds
 * seconds and is multiplied by 1000 on every seek that reads it. Lifecycle callbacks pause,
 * release and rebuild the player, and the back key saves progress before finishing.
 */
package garratix.tv.ui.activities.movie_player.new_player

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView

import app.extensions.hide
import app.extensions.show
import app.ui3.BaseActivity2

import garratix.tv.ui.activities.movie_player.MoviePlayerActivity
import garratix.tv.ui.activities.movie_player.old.GarratixPlayer
import garratix.tv.utils.views.GarratixTvImageView

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util

import javax.inject.Inject

import kotlinx.coroutines.flow.collectLatest

import media.events.MediaLoadEventForwarder as MediaSourceEventAdapter
import player.StreamTransferListener as PlayerTransferListener

import uz.turontelecom.garratix.R.drawable as RDrawable
import uz.turontelecom.garratix.R.id as ViewIds

import ui2.MoviePlayerViewModel
import ui2.showRequestDialog

import app.databinding.PlayerLayoutBinding

/**
 * Player state lives in mutable fields (uri, resumePosition, movieId, playWhenReady) that
 * initializePlayer, the item loaders and the lifecycle callbacks read and rewrite in turn.
 */
class MoviePlayerActivity2 : BaseActivity2() {

    /**
     * Supplies the neighbour flows, holds the fetched previousMovie and nextMovie, and receives
     * saved positions through sendLastPosition.
     */
    @Inject
    lateinit var viewModel: MoviePlayerViewModel

    private var _binding: PlayerLayoutBinding? = null
    /**
     * Throws IllegalStateException if read before onCreate assigns _binding.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * Looked up inside the player view by bindViews; reading any of these before bindViews runs
     * throws, because they are lateinit.
     */
    private lateinit var tvTitle: AppCompatTextView
    private lateinit var tvTitleOriginal: AppCompatTextView
    private lateinit var tvSeasonTitle: AppCompatTextView
    private lateinit var progressLoading: ProgressBar
    private lateinit var btPrev: GarratixTvImageView
    private lateinit var btNext: GarratixTvImageView
    private lateinit var btSettings: GarratixTvImageView
    private lateinit var btChangeScreen: GarratixTvImageView
    private lateinit var btChangeAudioTrack: GarratixTvImageView

    /**
     * Null between releasePlayer and the next initializePlayer; onStart and onResume test for null
     * to decide whether to build a new player.
     */
    private var player: ExoPlayer? = null
    private var mediaSource: MediaSource? = null

    /**
     * Kept in step by pausePlayer and resumePlayer, so a player rebuilt by initializePlayer starts
     * in the same paused or playing state.
     */
    private var playWhenReady = true

    /**
     * Computed once on first use; API 33 and later use the typed overload, older versions cast
     * with as?, so a missing or mistyped extra gives null, which the fallbacks below absorb.
     */
    private val args by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(MOVIE_PLAYER_AGRS, MoviePlayerActivity.MoviePlayerArgs::class.java)
        } else {
            intent.getSerializableExtra(MOVIE_PLAYER_AGRS) as? MoviePlayerActivity.MoviePlayerArgs
        }
    }

    /**
     * Attached to each new media source through the adapter in initializePlayer.
     */
    private val analyticsListener = MoviePlayerAnalyticsListener()
    /**
     * ENDED moves on to the next item, and READY and BUFFERING toggle the loading spinner.
     */
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            when (state) {
                Player.STATE_ENDED -> {
                    loadNextMovie()
                }
                Player.STATE_READY -> {
                    hide(progressLoading)
                }
                Player.STATE_BUFFERING -> {
                    show(progressLoading)
                }
                else -> Unit
            }
        }
    }
    /**
     * Routes previous and next requests to the same loaders the on-screen buttons use.
     */
    private val playerEventListener = object : GarratixPlayer.PlayerEventListener {
        override fun onPlayClicked() {

        }

        override fun onPreviousClicked() {
            loadPreviousMovie()
        }

        override fun onNextClicked() {
            loadNextMovie()
        }

        override fun onSkipRequested(pos: Int) {

        }

        override fun onSeekChanged(pos: Int) {

        }

        override fun onSeekForward(pos: Int) {

        }

        override fun onSeekBack(pos: Int) {

        }

        override fun onInfoChanged(label: String?) {

        }
    }

    /**
     * Set only by the back key; the save-result collector in onCreate finishes the activity on a
     * successful save while this is true.
     */
    private var exitRequested = false
    /**
     * Filled from args on the first initializePlayer, then replaced by showTitles or showMovie, so
     * each rebuild plays the most recently chosen stream.
     */
    private var uri: Uri? = null
    /**
     * Seconds, not milliseconds; restartPlayback, onResume and onStart each multiply it by 1000
     * before seeking.
     */
    private var resumePosition: Long? = null

    /**
     * movieId is the current file id and keys lastPositions; parentId comes from args.movieId;
     * both stay -1 when args are missing.
     */
    private var movieId = -1
    private var parentId = -1

    // todo сделать enum
    private var changeScreenMode = 1 // 0 - FIT, 1 - FILL, 2 - ZOOM

    /**
     * File id to last saved position in seconds; saving the same id again overwrites its entry,
     * and the whole map goes into the result intent on every save.
     */
    private val lastPositions = hashMapOf<Int, Long>()

    /**
     * Views are bound before setContentView and the player is built before the start-position
     * logic, because startPlaybackAt calls onResume, which seeks the player.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = PlayerLayoutBinding.inflate(layoutInflater)
        bindViews()
        setContentView(binding.root)

        initializePlayer()

        val isSerial = args?.isSerial ?: false
        val lastPosition = args?.lastPosition ?: 0L
        val fileDuration = args?.fileDuration ?: 0
        movieId = args?.fileId ?: -1
        parentId = args?.movieId ?: -1

        // Example: lastPosition 300 with fileDuration 6000 gives 5.0, so the resume dialog is
        // shown. With fileDuration 0, a position of 0 gives NaN and a positive one gives Infinity,
        // and both fail the two comparisons and land in the else branch.
        val watchedPercent = (lastPosition / fileDuration.toFloat()) * 100

        when {
            // Under 5 percent watched, playback starts straight at lastPosition without asking.
            watchedPercent < 5 -> {// просмотр с нуля
                startPlaybackAt(pos = lastPosition)
            }

            // From 5 up to 95 percent the user chooses: approve resumes at lastPosition, cancel
            // restarts at 0, and dismissing the dialog closes the player.
            watchedPercent < 95 -> { // диалог выбора где продолжить просмотр
                showRequestDialog(
                    onDismiss = { finish() },
                    onApprove = { startPlaybackAt(pos = lastPosition) },
                    onCancel = { startPlaybackAt(pos = 0) }
                )
            }

            else -> { // просмотр с начала
                // Also reached when the percentage is NaN or Infinity.
                startPlaybackAt(pos = 0)
            }
        }

        // Neighbours are requested only when a file id was passed, and the results arrive through
        // the two flows collected below.
        val fileId = args?.fileId
        if (fileId != null) {
            viewModel.getNextAndPrevMovies(id = fileId)
        }

        // The previousMovieFlow result is stored with setPreviousMovie and read back by loadPreviousMovie
        // through getPreviousMovie, and it gates btPrev. Keep each flow, setter, getter and button
        // together when changing any of them.
        launchScoped {
            // Loading and error both disable the button, so it is enabled only after a successful
            // fetch for the current item.
            viewModel.previousMovieFlow.collectLatest { resource ->
                collectState(resource,
                    onLoading = {
                        btPrev.isEnabled = false
                    },
                    onError = {
                        btPrev.isEnabled = false
                    },
                    onSuccess = { prevMovieStreamUrl ->
                        btPrev.isEnabled = true
                        viewModel.previousMovie = prevMovieStreamUrl
                    }
                )
            }
        }
        // The nextMovieFlow result is stored with setNextMovie, which loadNextMovie reads,
        // and it gates btNext.
        launchScoped {
            // The URL is stored before the button is enabled, so it is already in place once the
            // button can be clicked.
            viewModel.nextMovieFlow.collectLatest { resource ->
                collectState(resource,
                    onLoading = {
                        btNext.isEnabled = false
                    },
                    onError = {
                        btNext.isEnabled = false
                    },
                    onSuccess = { nextMovieStreamUrl ->
                        viewModel.nextMovie = nextMovieStreamUrl
                        btNext.isEnabled = true

                    }
                )
            }
        }
        // Only success is handled, and outside a back-press exit a successful save changes
        // nothing.
        launchScoped {
            viewModel.saveResultFlow.collectLatest { resource ->
                resource.observeResource(
                    onSuccess = {
                        if (exitRequested) finish()
                    }
                )
            }
        }
    }

    /**
     * Besides previous and next, the screen button cycles the resize mode FIT to FILL to ZOOM and
     * back to FIT, keeping changeScreenMode and the icon in step. Settings and audio-track clicks
     * reach this method but match only the else branch here.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            ViewIds.btPrev -> loadPreviousMovie()
            ViewIds.btNext -> loadNextMovie()
            ViewIds.exo_change_screen -> {
                if (changeScreenMode == 0) {
                    binding.player.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                    btChangeScreen.setImageResource(RDrawable.ic_screen_fill)
                    changeScreenMode = 1
                } else if (changeScreenMode == 1) {
                    binding.player.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    btChangeScreen.setImageResource(RDrawable.ic_screen_zoom)
                    changeScreenMode = 2
                } else {
                    // Any mode other than 0 or 1 falls back to FIT and resets the counter to 0.
                    binding.player.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    btChangeScreen.setImageResource(RDrawable.ic_screen_fit)
                    changeScreenMode = 0
                }
            }
            else -> Unit
        }
    }

    /**
     * These views belong to the player view's controller layout, so they are found through
     * binding.player; the activity itself is the click listener for the five buttons.
     */
    private fun bindViews() {
        tvTitle = binding.player.findViewById(ViewIds.tvTitle)
        tvTitleOriginal = binding.player.findViewById(ViewIds.tvTitleOriginal)
        tvSeasonTitle = binding.player.findViewById(ViewIds.tvSeasonTitle)
        progressLoading = binding.player.findViewById(ViewIds.progress_loading)
        btPrev = binding.player.findViewById(ViewIds.btPrev)
        btNext = binding.player.findViewById(ViewIds.btNext)
        btSettings = binding.player.findViewById(ViewIds.exo_settings)
        btChangeScreen = binding.player.findViewById(ViewIds.exo_change_screen)
        btChangeAudioTrack = binding.player.findViewById(ViewIds.exo_audio_track)
        val tvDuration = binding.player.findViewById<AppCompatTextView>(ViewIds.exo_duration)
        val tvPosition = binding.player.findViewById<AppCompatTextView>(ViewIds.exo_position)

        btSettings.setOnClickListener(this)
        btChangeScreen.setOnClickListener(this)
        btChangeAudioTrack.setOnClickListener(this)
        btNext.setOnClickListener(this)
        btPrev.setOnClickListener(this)
    }

    private fun resetState() {
    }

    private fun hideSystemUi() {
        // Enables regular immersive mode.
        // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
        // Or for "sticky immersive," replace it with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    /**
     * ******************************************************************
     * Player stuff
     * *****************************************************************
     * */

    private fun initializePlayer() {
        // Args are used only while uri is still null, so after an item switch the rebuild uses the
        // uri set by showMovie.
        if (uri == null) {
            uri = Uri.parse(args?.movieUrl)
        }
        // Non-null local copy of the field; without a uri no player is built.
        val uri = uri ?: return

        // ExoPlayer's Util returns true when it had to ask for storage permission for a local
        // file; building waits until onRequestPermissionsResult calls initializePlayer again.
        if (Util.maybeRequestReadExternalStoragePermission(this, uri)) {
            // The player will be reinitialized if the activity successfully obtains the
            // permission.
            return
        }
        // Handler on the calling thread's looper, here the main thread, used to deliver media
        // source events.
        val mainHandler = Handler()
        val trackSelector = DefaultTrackSelector(this)
        // Buffer arguments in the library's order, in milliseconds: minimum buffer, maximum
        // buffer, buffer needed to start, and buffer needed to restart after a stall.
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 65536))
            .setBufferDurationsMs(5000, 15000, 2500, 5000)
            .build()
        val renderersFactory = DefaultRenderersFactory(this)
        // Allows extension renderers where present; the library ranks them after the core
        // renderers of the same type.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)

        player = ExoPlayer.Builder(this)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .setRenderersFactory(renderersFactory)
            .build()

        // Applied before prepare so a new player keeps the play state recorded by pausePlayer or
        // resumePlayer.
        player!!.playWhenReady = playWhenReady
        player!!.addListener(playerListener)
        player!!.addAnalyticsListener(EventLogger("tv_movie_player_event_logger"))
        // Binding to the view lets the controller buttons and keys drive this player.
        binding.player.player = player

        mediaSource = buildMediaSource(uri)
        // Load events from the source reach analyticsListener through the adapter on the main
        // handler.
        mediaSource!!.addEventListener(mainHandler, MediaSourceEventAdapter(analyticsListener))

        // Seeking before setMediaSource with resetPosition false keeps this start point; callers
        // holding resumePosition seek again after this returns.
        player!!.seekTo(args?.lastPosition ?: 0L)
        player!!.setMediaSource(mediaSource!!, false)
        player!!.prepare()
    }

    /**
     * Sets a fixed user agent and reports transferred bytes to the given listener.
     */
    private fun buildHttpDataSourceFactory(bandwidthMeter: TransferListener): HttpDataSource.Factory {
        return DefaultHttpDataSource.Factory()
            .setTransferListener(bandwidthMeter)
            .setUserAgent("UserAgent GarratixPlayer")
    }

    /**
     * DefaultDataSource serves file, asset and content URIs itself and hands http and https to the
     * HTTP factory built above.
     */
    private fun buildDataSourceFactory(bandwidthMeter: TransferListener): DataSource.Factory {
        return DefaultDataSource.Factory(this, buildHttpDataSourceFactory(bandwidthMeter))
            .setTransferListener(bandwidthMeter)
    }

    // Every content type is played through the HLS source; only HLS gets an explicit MIME type.
    private fun buildMediaSource(uri: Uri): MediaSource {
        // A new transfer listener is created for every rebuilt source.
        val bandwidthMeter = PlayerTransferListener()
        // ExoPlayer infers the type from the URI, mainly the path extension; a path ending in
        // .m3u8, for instance, yields TYPE_HLS.
        return when (Util.inferContentType(uri)) {
            C.TYPE_DASH -> HlsMediaSource.Factory(buildDataSourceFactory(bandwidthMeter))
                .setExtractorFactory(DefaultHlsExtractorFactory())
                .createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_SS -> HlsMediaSource.Factory(buildDataSourceFactory(bandwidthMeter))
                .setExtractorFactory(DefaultHlsExtractorFactory())
                .createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_HLS -> HlsMediaSource.Factory(buildDataSourceFactory(bandwidthMeter))
                .setExtractorFactory(DefaultHlsExtractorFactory())
                .createMediaSource(
                    MediaItem.Builder().setUri(uri).setMimeType(MimeTypes.APPLICATION_M3U8).build()
                )
            C.TYPE_RTSP -> HlsMediaSource.Factory(buildDataSourceFactory(bandwidthMeter))
                .setExtractorFactory(DefaultHlsExtractorFactory())
                .createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_OTHER -> HlsMediaSource.Factory(buildDataSourceFactory(bandwidthMeter))
                .setExtractorFactory(DefaultHlsExtractorFactory())
                .createMediaSource(MediaItem.fromUri(uri))
            else -> HlsMediaSource.Factory(buildDataSourceFactory(bandwidthMeter))
                .setExtractorFactory(DefaultHlsExtractorFactory())
                .createMediaSource(MediaItem.fromUri(uri))
        }
    }

    /**
     * Fixed false, so the releasePlayer calls in the item loaders are skipped and onResume always
     * calls resumePlayer.
     */
    private val isInSeries: Boolean
        get() = false

    /**
     * The field is updated as well as the player, so a rebuilt player also starts paused.
     */
    private fun pausePlayer() {
        playWhenReady = false
        player?.playWhenReady = false
        player?.pause()
    }

    private fun resumePlayer() {
        playWhenReady = true
        player?.playWhenReady = true
        player?.play()
    }

    /**
     * Stores the start point, composes the subtitle, shows the titles, then calls onResume to seek
     * and play. Example: episode S1E2 and title Pilot give S1E2 - "Pilot"; with no episode the
     * result is just Pilot; an empty title leaves only the episode.
     */
    private fun startPlaybackAt(pos: Long?) {
        resumePosition = pos
        // When args are null, nothing is shown and onResume is not called from here, though
        // resumePosition is still set.
        args?.apply {
            val serialName = buildString {
                append(args?.serialEpisode ?: "")
                append(
                    if (args?.serialTitle.isNullOrEmpty()) {
                        ""
                    } else {
                        // isNotEmpty checks the StringBuilder, so the dash separator is added only
                        // when an episode label was already appended.
                        if (isNotEmpty()) {
                            " - \"${args?.serialTitle}\""
                        } else {
                            args?.serialTitle
                        }
                    }
                )
            }
            showTitles(
                movieUrl = movieUrl,
                movieTitle = movieTitle,
                movieTitleOrg = movieTitleOrg,
                movieSerialTitle = serialName
            )

            onResume()
        }
    }

    /**
     * Progress is saved before anything else, so leaving an item records its position even when no
     * next item is known and the method returns early.
     */
    private fun loadNextMovie() {
        player?.let {
            // currentPosition is milliseconds and becomes whole seconds (90500 gives 90); duration
            // is passed on in milliseconds.
            savePosition(it.currentPosition / 1000, it.duration)
        }
        val nextMovie = viewModel.nextMovie ?: return

        // Unwatched items resume from their stored last_position; watched ones restart at 0.
        resumePosition = if (!nextMovie.is_watched) nextMovie.last_position else 0L
        showMovie(nextMovie.url, nextMovie.buildSerialTitle())
        if (isInSeries) {
            releasePlayer()
        }
        restartPlayback()
        // Neighbours are re-fetched for the new item, which disables both buttons until the flows
        // report success.
        viewModel.getNextAndPrevMovies(id = nextMovie.id)
        // Updated only after savePosition, so the position just saved belongs to the item being
        // left.
        movieId = nextMovie.id
        val message = "next movie: $movieId"
        StringBuilder().append(String::class.java.simpleName).append(' ').append(message)
    }

    /**
     * Mirrors loadNextMovie, using the stored previous item instead.
     */
    private fun loadPreviousMovie() {
        player?.let {
            savePosition(it.currentPosition / 1000, it.duration)
        }
        val previousMovie = viewModel.previousMovie ?: return

        resumePosition = if (!previousMovie.is_watched) previousMovie.last_position else 0L
        showMovie(previousMovie.url, previousMovie.buildSerialTitle())
        if (isInSeries) {
            releasePlayer()
        }
        restartPlayback()
        viewModel.getNextAndPrevMovies(id = previousMovie.id)
        movieId = previousMovie.id
        val message = "previous movie: $movieId"
        StringBuilder().append(String::class.java.simpleName).append(' ').append(message)
    }

    /**
     * Builds a fresh player from the current uri, then seeks to resumePosition (120 seconds
     * becomes 120000 ms) and starts playback.
     */
    private fun restartPlayback() {
        releasePlayer()
        initializePlayer()
        resumePosition?.let { player?.seekTo(it * 1000L) }
        resumePlayer()
    }

    /**
     * position is in seconds and duration in milliseconds, so the quotient counts whole tenths
     * watched: 5400 s of 6000000 ms gives 9, marking the file watched, while 5000 s gives 8.
     */
    private fun savePosition(position: Long, duration: Long) {
        val isWatched = (position * 10000 / duration).toInt() >= 9

        lastPositions[movieId] = position
        // The whole map is rewritten into the activity's own intent and set as an OK result, so
        // the caller receives every position saved in this session when the activity finishes.
        intent.putParcelableArrayListExtra(LAST_POSITIONS, ArrayList(lastPositions.map {
            SavedFileData(it.key, it.value)
        }))
        setResult(Activity.RESULT_OK, intent)

        // Sends both ids, the position in seconds and the watched flag to the view model.
        viewModel.sendLastPosition(parentId, movieId, position, isWatched)
    }

    /**
     * Changes only the stream and the subtitle line; the caller must rebuild the player for the
     * new uri to play.
     */
    private fun showMovie(url: String, title: String) {
        uri = Uri.parse(url)
        tvSeasonTitle.text = title
    }

    private fun showTitles(
        movieUrl: String?,
        movieTitle: String?,
        movieTitleOrg: String?,
        movieSerialTitle: String
    ) {
        // This is how startPlaybackAt points uri at the movie URL from args.
        uri = Uri.parse(movieUrl)
        tvSeasonTitle.text = movieSerialTitle
        tvTitle.text = movieTitle
        tvTitleOriginal.text = movieTitleOrg
    }

    private fun onSavePrepare() {

    }

    private fun onSaveCleanup() {

    }

    /**
     * Clearing both references makes the next initializePlayer build from scratch; calling this
     * when already released does nothing.
     */
    fun releasePlayer() {
        if (player != null) {
            player?.stop()
            player?.release()
            player = null
            mediaSource = null
        }
    }

    /**
     * The player view gets keys first, for controller and D-pad handling; events it does not
     * consume go to the default dispatch, which leads to onKeyDown.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return binding.player.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    /**
     * Back saves progress when a player exists, flags the exit, finishes at once and consumes the
     * event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            player?.let {
                exitRequested = true
                savePosition(it.currentPosition / 1000, it.duration)
            }
            finish()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Releases the running player and swaps the intent so later getIntent calls return the new
     * one.
     */
    override fun onNewIntent(intent: Intent) {
        releasePlayer()
        resetState()
        setIntent(intent)
        super.onNewIntent(intent)
    }

    /**
     * Up to API 23 playback pauses here; newer versions pause in onStop, because an activity can
     * stay visible while paused in multi-window mode.
     */
    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            pausePlayer()
        }
    }

    /**
     * An empty result array, as when the request is interrupted, is ignored; only the first grant
     * decides between building the player and finishing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        if (grantResults.isEmpty()) {
            return
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer()
        } else {
            finish()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * On old APIs, or when no player exists, the player is rebuilt; then it seeks to the saved
     * second and plays, because isInSeries is false.
     */
    override fun onResume() {
        super.onResume()
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            releasePlayer()
            initializePlayer()
        }
        if (resumePosition != null) {
            player?.seekTo(resumePosition!! * 1000L)
        }
        if (!isInSeries) {
            resumePlayer()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        onSaveCleanup()
        onSavePrepare()
    }

    /**
     * Builds and positions a missing player without starting it; onResume, which follows, starts
     * playback.
     */
    override fun onStart() {
        super.onStart()
        if (player == null) {
            initializePlayer()
            if (resumePosition != null) {
                player?.seekTo(resumePosition!! * 1000L)
            }
        }
    }

    /**
     * On newer APIs, pauses and records the position in seconds so onStart or onResume can seek
     * back after the activity returns.
     */
    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            pausePlayer()
            player?.let {
                resumePosition = it.currentPosition / 1000
            }
        }
    }

    /**
     * Non-sticky immersive mode is cleared when the user touches the system bars, so it is applied
     * again whenever focus returns.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUi()
        }
    }

    /**
     * Receives the media load events forwarded by the adapter attached in initializePlayer.
     */
    class MoviePlayerAnalyticsListener : MediaSourceEventAdapter.MediaEventListener {

        override fun onEventStarted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?) {

        }

        override fun onEventCompleted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?) {

        }

        override fun onEventCanceled(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?) {

        }
    }

    /**
     * MOVIE_PLAYER_AGRS is the extra key args are read from and LAST_POSITIONS the key for the
     * result list; callers must use the same strings.
     */
    companion object {
        private const val MOVIE_PLAYER_AGRS = "MOVIE_PLAYER_AGRs"
        private const val LAST_POSITIONS = "LAST_POSITIONS"
    }
}
