/*
 * Drives ExoPlayer playback of one or more HTTP stream URLs and reports progress to a
 * PlayerListener. initialize must run first: it installs a process-wide SSL socket factory and
 * cookie manager, creates the data source factory tied to a shared bandwidth meter, resets the
 * resume state and starts a one-second progress tick. prepare then infers each URL's stream type,
 * builds a matching media source and hands the player to the PlayerHost. pause, play and
 * reinitialize act on that player. Each tick reports buffered-ahead time and the bandwidth
 * estimate until release removes the tick.
 */
package app.player;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import garratix.tv.ui.activities.movie_player.old.PlayerHost;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;

import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import media.events.MediaLoadEventForwarder;

import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;

import app.player3.PlayerListener;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;

/**
 * Holds at most one player at a time. prepare builds it and release tears it down, saving track
 * parameters and position so the next prepare can resume. It also receives media source events
 * through new MediaLoadEventForwarder(this).
 */
public class PlaybackController implements MediaLoadEventForwarder.MediaEventListener {

    /**
     * Shared by every controller instance and starts at a zero estimate. It only measures
     * factories made with asDash true, which includes the dataSourceFactory built in initialize.
     */
    private static final DefaultBandwidthMeter bandwidthMeter =
            new DefaultBandwidthMeter.Builder(null).setInitialBitrateEstimate(0L).setSlidingWindowMaxWeight(2000).setClock(Clock.DEFAULT).build();
    /**
     * initialize installs this as the process-wide CookieHandler, so HttpURLConnection requests
     * share its cookies. ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the host
     * that sent them.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private final Context context;
    private final PlayerHost host;
    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    private MediaSource mediaSource;
    private DefaultTrackSelector trackSelector;
    /**
     * Carried across release and prepare: initialize sets defaults, release saves the selector's
     * current parameters, and prepare applies them to the new selector.
     */
    private DefaultTrackSelector.Parameters trackSelectionParameters;
    private boolean playWhenReady;
    /**
     * -1 means no saved position. resetPlaybackState sets -1, release stores the player's index,
     * and prepare seeks only when the value is not -1.
     */
    private int resumeWindowIndex;
    private long resumePosition;

    private String url;
    private String[] urls;

    private PlayerListener playbackListener;
    private Handler handler;
    private Runnable progressRunnable;

    /**
     * Set by buildMediaSource to the type of the last source built, and reported on each tick.
     */
    private String streamType;

    private int playlistIndex;

    public PlaybackController(PlayerHost host) {
        this.host = host;
        context = host.getApplicationContext();
    }

    /**
     * Remaining time is buffered position minus current position. For example, 14,500 ms buffered
     * at 10,000 ms gives 4,500 ms, reported as 4 s, and a negative difference is reported as 0.
     * playbackListener must be set before a tick finds a player, because it is called without a
     * null check.
     */
    private void updateProgress() {
        if (player != null) {
            long positionMs = player.getCurrentPosition();
            long durationMs = player.getBufferedPosition();
            long remainingMs = durationMs - positionMs;
            int remainingSeconds = (int) (remainingMs / 1000);
            if (remainingSeconds < 0) remainingSeconds = 0;
            playbackListener.onProgressReport(remainingSeconds, getBufferedMegabytes(), streamType);
            // 2 is Player.STATE_BUFFERING. The percentage is remaining ms times 100 over 1000, so
            // 600 ms gives 60, while 4,500 ms gives 450 and is clamped to 100.
            if (player.getPlaybackState() == 2) {
                int percentage = (int) (remainingMs * 100 / 1000);
                if (percentage > 100)
                    percentage = 100;
                else
                    percentage = Math.max(percentage, 0);
                playbackListener.onBufferingChanged(true, percentage);
            } else {
                playbackListener.onBufferingChanged(false, 0);
            }
        }
    }

    /**
     * With asDash true, the shared meter listens to this factory's transfers and feeds
     * getBufferedMegabytes. With false, nothing is measured.
     */
    private DataSource.Factory createDataSourceFactory(boolean asDash) {
        return new DefaultHttpDataSource.Factory().setTransferListener(asDash ? bandwidthMeter : null);
    }

    private MediaSource buildMediaSource(Uri uri) {
        // inferContentType works from the URI path. 0, 1, 2 and 4 are its DASH, SmoothStreaming,
        // HLS and other values, and any other value throws.
        int type = Util.inferContentType(uri);
        switch (type) {
            case 0:
                streamType = "DASH";
                // Chunks load through dataSourceFactory, while the manifest uses a new metered
                // factory and is filtered by the stream keys for playlistIndex.
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), createDataSourceFactory(true))
                        .setManifestParser(new FilteringManifestParser<>(new DashManifestParser(), (List) getStreamKeys(playlistIndex)))
                        .createMediaSource(MediaItem.fromUri(uri));
            case 1:
                streamType = "SmoothStreaming";
                // Same layout as DASH, except that the manifest factory is not metered.
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(dataSourceFactory),
                        createDataSourceFactory(false))
                        .setManifestParser(new FilteringManifestParser<>(new SsManifestParser(), (List) getStreamKeys(playlistIndex)))
                        .createMediaSource(MediaItem.fromUri(uri));
            case 2:
                streamType = "HLS";
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory())
                        .createMediaSource(MediaItem.fromUri(uri));
            case 4:
                streamType = "Other";
                return new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    // Installs a default SSL socket factory backed by the platform's trust managers.
    private static void initSslContext() {
        try {
            // Null key managers also fall back to the defaults, and setting the default affects
            // every later HttpsURLConnection. A failure is only printed, and the previous default
            // factory stays in place.
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private List<?> getStreamKeys(int profile) {
        return null;
    }

    private void startProgressUpdates() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. release uses the handler stored here to cancel the tick.
        handler = new Handler();
        progressRunnable = this::onProgressTick;
        handler.postDelayed(progressRunnable, 1000);
    }

    private void onProgressTick() {
        updateProgress();
        // Re-posting after each update keeps a one-second loop going until release removes
        // progressRunnable.
        handler.postDelayed(progressRunnable, 1000);
    }

    public void savePlaybackState() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            resumeWindowIndex = player.getCurrentMediaItemIndex();
            // Negative content positions are clamped to 0, so a resume never seeks before the
            // start.
            resumePosition = Math.max(0, player.getContentPosition());
        }
    }

    public void saveTrackParameters() {
        if (trackSelector != null) {
            trackSelectionParameters = trackSelector.getParameters();
        }
    }

    @Override
    public void onEventStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

    }

    @Override
    public void onEventCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

    }

    @Override
    public void onEventCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    public void resetPlaybackState() {
        playWhenReady = true;
        resumeWindowIndex = -1;
        // -1 and this value are C.INDEX_UNSET and C.TIME_UNSET, so prepare finds no saved position
        // and skips the seek.
        resumePosition = -9223372036854775807L;
    }

    public float getBufferedMegabytes() {
        // Divides the bit-per-second estimate by 1,048,576 and keeps two decimals. For example,
        // 1,500,000 gives 1.4305, which becomes 143 after multiplying by 100 and rounding, and is
        // reported as 1.43.
        float rounded = (float) Math.round((bandwidthMeter.getBitrateEstimate() / 1048576f) * 100) / 100;
        return rounded;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Builds a player only when none exists. url takes precedence over urls. With neither set, or
     * when Util.maybeRequestReadExternalStoragePermission returns true, it returns before anything is built.
     */
    public void prepare() {
        if (player == null) {
            Uri[] uris = null;

            if (url != null) {
                uris = new Uri[]{Uri.parse(url)};
            } else if (urls != null) {
                uris = new Uri[urls.length];
                for (int i = 0; i < urls.length; i++)
                    uris[i] = Uri.parse(urls[i]);
            } else {
                return;
            }

            // host.getContext() must be an Activity, or the cast throws. When a permission request
            // starts, prepare returns without a player until it is called again.
            if (Util.maybeRequestReadExternalStoragePermission((Activity) host.getContext(), uris)) return;

            Handler mainHandler = new Handler();

            new AdaptiveTrackSelection.Factory();

            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(host.getContext());
            // 1 is EXTENSION_RENDERER_MODE_ON, which places extension renderers after the built-in
            // ones of the same type.
            renderersFactory.setExtensionRendererMode(1);

            // initialize must have run already: it creates the parameters applied here and the
            // dataSourceFactory that buildMediaSource uses.
            trackSelector = new DefaultTrackSelector(context);
            trackSelector.setParameters(trackSelectionParameters);
            // Trims memory on reset and hands out 64 KiB segments.
            DefaultAllocator defaultAllocator = new DefaultAllocator(true, 64 * 1024);

            // Minimum and maximum buffer are both 15 s. Playback starts once 2.5 s is buffered, or
            // 5 s after a rebuffer.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(defaultAllocator)
                    .setBufferDurationsMs(15 * 1000, 15 * 1000,
                            2500,
                            5 * 1000)
                    .build();

            player = new SimpleExoPlayer.Builder(context, renderersFactory)
                    .setLoadControl(loadControl)
                    .setTrackSelector(trackSelector)
                    .build();
            player.setPlayWhenReady(playWhenReady);
            player.addAnalyticsListener(new EventLogger(trackSelector));
            host.setPlayer(player);
            // initialize starts the ticks and release clears progressRunnable, so this restarts
            // them only when preparing again after a release.
            if (progressRunnable == null) startProgressUpdates();

            // Sources are built after host.setPlayer, so an unsupported URI throws with the player
            // already created and handed to the host.
            MediaSource[] mediaSources = new MediaSource[uris.length];
            for (int i = 0; i < uris.length; i++)
                mediaSources[i] = buildMediaSource(uris[i]);
            // A single source is used directly. Several are combined in ConcatenatingMediaSource.
            mediaSource = mediaSources.length == 1 ? mediaSources[0] : new ConcatenatingMediaSource(mediaSources);

            mediaSource.addEventListener(mainHandler, new MediaLoadEventForwarder(this));
        }

        // Reached even when a player already exists, which re-prepares the current source. Any
        // exception from the saved seek is ignored and prepare continues.
        boolean haveResumePosition = resumeWindowIndex != -1;
        if (haveResumePosition) {
            try {
                player.seekTo(resumeWindowIndex, resumePosition);
            } catch (Exception ex) {
            }
        }
        // A saved position survives prepare, but the seek below starts each newly set stream from 0
        player.prepare(mediaSource, !haveResumePosition, false);
        player.seekTo(0);
    }

    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    public void pause() {
        // The flag is stored even without a player, so the next prepare starts paused.
        playWhenReady = false;
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    public void play() {
        playWhenReady = true;
        // Needs a player built by prepare, since player is used without a null check.
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    public void release() {
        if (player != null) {
            // State is saved first because player is nulled below. handler is set here, since a
            // player only exists once ticks have been started.
            saveTrackParameters();
            savePlaybackState();
            player.stop();
            player.release();
            player = null;
            handler.removeCallbacks(progressRunnable);
            // Clearing this lets the next prepare start a fresh tick loop.
            progressRunnable = null;
            mediaSource = null;
            trackSelector = null;
        }
    }

    /**
     * Resumes at the position saved by release and plays, as Next and Previous start the new episode.
     */
    public void reinitialize() {
        release();
        prepare();
        play();
    }

    public void setProfile(int profile) {
        // Read only when DASH or SmoothStreaming sources are built, so a change applies at the
        // next prepare that builds a player.
        playlistIndex = profile;
    }

    public void setPlaybackListener(PlayerListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setResumePosition(long resumePosition) {
        // Takes effect only between release and prepare: release overwrites the position, and
        // prepare seeks only when resumeWindowIndex is not -1.
        this.resumePosition = resumePosition;
    }

    public void setUrl(String url) {
        // Takes precedence over urls and is read only when prepare builds a player, so a new URL
        // needs release and then prepare, as reinitialize does.
        this.url = url;
    }

    public void initialize() {
        // The SSL socket factory and cookie handler set here are process-wide defaults and apply
        // to other HTTP connections too.
        initSslContext();

        dataSourceFactory = createDataSourceFactory(true);

        CookieHandler rememberCookieHandler = CookieHandler.getDefault();
        if (rememberCookieHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        trackSelectionParameters = new DefaultTrackSelector.ParametersBuilder().build();

        resetPlaybackState();

        // Ticks start before any player exists and do nothing until prepare builds one.
        startProgressUpdates();
    }
}
