/*
 * Wraps an ExoPlayer instance that plays one or more network streams for a host view and reports
 * progress to a PlayerListener. The caller runs initialize() first: it builds the metered
 * data-source factory, installs the shared cookie manager and default track parameters, resets
 * resume state and starts a one-second progress loop. The caller then sets a URL and calls
 * prepare(). prepare() builds the player and one media source per URI, choosing each by inferred
 * content type, and seeks to any saved resume point. release() saves resume state and track
 * parameters, frees the player and stops the loop, so a later prepare() continues where playback
 * stopped. Media downloads feed a static bandwidth meter whose estimate goes out with each
 * progress tick.
 */
package app.player3;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import garratix.tv.ui.activities.iptv_player.iptv_player.iptv_player_view.PlayerHost;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;

import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;

import media.events.MediaLoadEventForwarder;

import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.TransferListener;

public class StreamPlayer implements MediaLoadEventForwarder.MediaEventListener {

    /**
     * Sent as the User-Agent on every request made through createHttpDataSourceFactory.
     */
    private String userAgent = "UserAgent ExampleApp";

    /**
     * Static, so every StreamPlayer shares one estimate. It starts at 0 and only moves when a
     * factory created with the meter attached transfers bytes.
     */
    private static DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(null).setInitialBitrateEstimate(0L).setSlidingWindowMaxWeight(2000).setClock(Clock.DEFAULT).build();
    /**
     * Static and installed as the JVM-wide default by initialize(). ACCEPT_ORIGINAL_SERVER keeps
     * only cookies whose domain matches the host that sent them.
     */
    private static final CookieManager cookieManager = new CookieManager();
    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Null before the first prepare() and after release(); prepare() uses this to decide whether
     * to build a new player.
     */
    private SimpleExoPlayer player;
    private MediaSource mediaSource;
    private DefaultTrackSelector trackSelector;
    /**
     * Survives release(), so a rebuilt selector keeps the user's track choices.
     */
    private DefaultTrackSelector.Parameters trackSelectionParameters;
    private boolean  playWhenReady;
    /**
     * -1 means there is no resume point; any other value is an item index saved by
     * saveResumeState().
     */
    private int      resumeWindow;
    private long     resumePosition;

    /**
     * Takes precedence over mediaUrls in prepare().
     */
    private String   mediaUrl;
    private String[] mediaUrls;
    private int      itemIndex;

    /**
     * Metered factory created in initialize(); segments and playlists of every source type load
     * through it.
     */
    private DataSource.Factory mediaSourceFactory;
    private final Context context;
    private final PlayerHost view;

    /**
     * The context is read once from the host and reused for the selector and player builders.
     */
    public StreamPlayer(PlayerHost view) {
        this.view = view;
        this.context = view.getHostContext();
    }
    /**
     * true attaches the shared bandwidth meter as transfer listener, so bytes fetched through the
     * factory update the estimate that getBandwidthMbps() reads; false gives an unmetered factory.
     */
    private DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter) {
        return createHttpDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }
    /**
     * Util.inferContentType returns ExoPlayer's content-type constants: 0 DASH, 1 SmoothStreaming,
     * 2 HLS, 4 other (played progressively); any other value throws. It also sets streamType, so
     * with several URIs the last DASH, SmoothStreaming or HLS one decides the reported type.
     * Requires mediaSourceFactory from initialize().
     */
    private MediaSource createMediaSource(Uri uri) {
        MediaSource mediaSource;
        int contentType = Util.inferContentType(uri);
        switch (contentType) {
            case 0:
                streamType = "DASH";
                // Segments load through mediaSourceFactory wrapped in a chunk-source factory, and
                // the manifest loads through a second factory; both are metered.
                mediaSource = new DashMediaSource.Factory(
                                        new com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.Factory(mediaSourceFactory),
                                        createDataSourceFactory(true))
                        .setManifestParser(new FilteringManifestParser<>(new DashManifestParser(), (List) getTrackList(itemIndex)))
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case 1:
                streamType = "SmoothStreaming";
                // Here the manifest loads unmetered, so only SmoothStreaming segments count toward
                // the bandwidth estimate.
                mediaSource = new SsMediaSource.Factory(
                                        new com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource.Factory(mediaSourceFactory),
                                        createDataSourceFactory(false))
                        .setManifestParser(new FilteringManifestParser<>(new SsManifestParser(), (List) getTrackList(itemIndex)))
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case 2:
                streamType = "HLS";
                // HLS playlists and segments both load through mediaSourceFactory, so all of them
                // are metered.
                mediaSource = new HlsMediaSource.Factory(mediaSourceFactory)
                        .setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory())
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case 4:
                // other content; the stream type is left unchanged
                mediaSource = new ProgressiveMediaSource.Factory(mediaSourceFactory).createMediaSource(MediaItem.fromUri(uri));
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
        return mediaSource;
    }
    /**
     * A null listener yields an unmetered factory; every factory made here carries userAgent.
     */
    public HttpDataSource.Factory createHttpDataSourceFactory(TransferListener listener) {
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setTransferListener(listener);
    }
    private List<?> getTrackList(int itemIndex) {
        List<?> tracks = null;
        return tracks;
    }

    // Uses the platform's default certificate and host name checks for all HTTPS connections
    private static void trustAllCertificates() {
        // Null key and trust managers make SSLContext.init use the installed providers' defaults.
        // The socket factory then becomes the process-wide default for HttpsURLConnection. Both
        // checked exceptions are only printed, which leaves the previous default in place.
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
    /**
     * Does nothing without a player. Negative content positions are clamped to 0, so a resume
     * never seeks before the start.
     */
    public void saveResumeState() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            resumeWindow = player.getCurrentMediaItemIndex();
            resumePosition = Math.max(0, player.getContentPosition());
        }
    }
    /**
     * Lets the next prepare() hand the same parameters to its new selector; does nothing when no
     * selector exists.
     */
    public void saveTrackSelectionParameters() {
        if (trackSelector != null) {
            trackSelectionParameters = trackSelector.getParameters();
        }
    }

    /**
     * Divides the meter's bits-per-second estimate by 2^20 and rounds to two decimals. For
     * example, 5,000,000 bps / 1,048,576 ≈ 4.768; times 100 that rounds to 477, giving 4.77.
     * Returns 0.0 until a metered transfer moves the initial estimate of 0.
     */
    public float getBandwidthMbps() {
        return Math.round((float)(bandwidthMeter.getBitrateEstimate()/1048576f) * 100f) / 100f;
    }
    public SimpleExoPlayer getPlayer() {
        return player;
    }
    public DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }
    public String getMediaUrl() {
        return mediaUrl;
    }

    /**
     * Builds the player only on first use or after release(); otherwise it re-prepares the
     * existing source. With no player and neither URL field set, it returns at once. The parameter
     * only decides the final seek to 0. The player's play-when-ready comes from the field, which
     * play(), pause() and resetResumeState() set.
     */
    public void prepare(boolean playWhenReady) {
        if (player == null) {
            Uri[] uris;
            if (mediaUrl != null) {
                uris = new Uri[1];
                uris[0] = Uri.parse(mediaUrl);
            }
            else if (mediaUrls != null) {
                uris = new Uri[mediaUrls.length];
                for (int i = 0; i < mediaUrls.length; i++) {
                    uris[i] = Uri.parse(mediaUrls[i]);
                }
            }
            else {
                return;
            }
            // view.getContext() must be an Activity or the cast throws. The call returns true when
            // it had to request storage permission for local URIs; prepare() then stops with no
            // player built, so it must be called again once permission is granted.
            if (Util.maybeRequestReadExternalStoragePermission((Activity) view.getContext(), uris)) {
                return;
            }
            // Load events from the media source are posted through this handler, bound to the
            // calling thread's Looper.
            Handler eventHandler = new Handler();
            // the created instance is not used
            new AdaptiveTrackSelection.Factory();
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(view.getContext());
            renderersFactory.setExtensionRendererMode(1);
            trackSelector = new DefaultTrackSelector(context);
            trackSelector.setParameters(trackSelectionParameters);
            // Buffers 15 s at minimum and at most, starts playback once 2.5 s is buffered and
            // needs 5 s after a rebuffer. Memory comes in 64 KiB allocations that are trimmed on
            // reset.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, 65536))
                    .setBufferDurationsMs(15000, 15000, 2500, 5000)
                    .build();
            player = new SimpleExoPlayer.Builder(context, renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl)
                    .build();

            // Reads the field, not the parameter; after initialize() it is true unless pause() ran
            // since.
            player.setPlayWhenReady(this.playWhenReady);
            player.addAnalyticsListener(new EventLogger(trackSelector));

            // The host receives the player before any source exists. The loop restarts only if
            // release() cleared it, because initialize() already started one.
            view.setPlayer(player);
            if (progressRunnable == null) {
                startProgressUpdates();
            }
            // Sources are built in URL order, so item indices match array positions; an
            // unsupported content type throws IllegalStateException out of prepare().
            MediaSource[] mediaSources = new MediaSource[uris.length];
            for (int i = 0; i < uris.length; i++) {
                mediaSources[i] = createMediaSource(uris[i]);
            }
            // A single URI is used directly, and several are wrapped into one ConcatenatingMediaSource.
            mediaSource = mediaSources.length == 1 ? mediaSources[0] :
                    new ConcatenatingMediaSource(mediaSources);
            mediaSource.addEventListener(eventHandler, new MediaLoadEventForwarder(this));
        }
        // Any exception from this seek is discarded, and preparation goes on.
        boolean haveResumePosition = resumeWindow != -1;
        if (haveResumePosition) {
            try {
                player.seekTo(resumeWindow, resumePosition);
            }
            catch (Exception e) {
            }
        }

        // resetPosition is true only without a resume point, so a seek to a saved item and
        // position is kept through preparation.
        player.prepare(mediaSource, !haveResumePosition, false);

        // With false, playback moves to the start of the current item, overriding any resume
        // position.
        if (!playWhenReady) {
            player.seekTo(0);
        }
    }
    /**
     * Records the intent even without a player, so the next prepare() builds a paused player.
     */
    public void pause() {
        playWhenReady = false;
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }
    /**
     * Unlike pause(), this dereferences player without a check, so a prepared player must exist.
     */
    public void play() {
        playWhenReady = true;
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }
    /**
     * Parameters and resume state are read from the live selector and player before stop() and
     * release() discard them. Nulling the fields makes the next prepare() build everything anew.
     */
    public void release() {
        if (player != null) {
            saveTrackSelectionParameters();
            saveResumeState();
            player.stop();
            player.release();
            player = null;
            mediaSource = null;
            trackSelector = null;
        }
        if (handler != null) {
            // Stops the progress loop; the next prepare() that builds a player restarts it.
            handler.removeCallbacks(progressRunnable);
            progressRunnable = null;
        }
    }

    /**
     * -1 makes prepare() skip the resume seek and reset the position. The position value equals
     * Long.MIN_VALUE + 1, ExoPlayer's C.TIME_UNSET.
     */
    public void resetResumeState() {
        playWhenReady = true;
        resumeWindow = -1;
        resumePosition = -9223372036854775807L;
    }
    /**
     * Read only while prepare() builds DASH or SmoothStreaming sources, so it must be set before
     * that call.
     */
    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }
    /**
     * Takes effect only while resumeWindow is not -1; otherwise prepare() ignores it.
     */
    public void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }
    /**
     * Read only when prepare() builds a new player, so a change has no effect until after
     * release().
     */
    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
    /**
     * Must run before prepare(), because it creates mediaSourceFactory and the default track
     * parameters. Installing cookieManager as the JVM default lets HttpURLConnection requests keep
     * and resend cookies across loads; the identity check skips a second install. The loop starts
     * here even before a player exists; ticks do nothing until one does.
     */
    public void initialize() {
        trustAllCertificates();

        mediaSourceFactory = createDataSourceFactory(true);
        CookieHandler cookieHandler = CookieHandler.getDefault();
        if (cookieHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        trackSelectionParameters = new DefaultTrackSelector.ParametersBuilder().build();
        resetResumeState();

        startProgressUpdates();
    }

    // Progress
    private PlayerListener listener;
    /**
     * Null until createMediaSource() has handled a DASH, SmoothStreaming or HLS URI.
     */
    private String streamType;
    /**
     * Created on the thread calling startProgressUpdates(), which must have a Looper.
     */
    private Handler handler;
    /**
     * Non-null while a loop is scheduled; release() clears it so prepare() knows to restart the
     * loop.
     */
    private Runnable progressRunnable;
    /**
     * Replaces handler with a new one and schedules the first tick one second later.
     */
    private void startProgressUpdates() {
        StreamPlayer self = this;
        handler = new Handler();
        progressRunnable = () -> self.onProgressTick();
        handler.postDelayed(progressRunnable, 1000);
    }
    /**
     * Posts itself again after each report, giving one tick per second until release() removes the
     * callback.
     */
    private void onProgressTick() {
        reportProgress();
        handler.postDelayed(progressRunnable, 1000);
    }
    /**
     * A listener must be set by the time a player exists. position is how far the buffer runs
     * ahead of the playhead in ms: buffered 12,500 and current 10,000 give 2,500, reported as 2 s.
     * Negative values are clamped to 0.
     */
    private void reportProgress() {
        if (player != null) {
            long windowStartTime = player.getCurrentPosition();
            long position = player.getBufferedPosition() - windowStartTime;
            int seconds = (int) (position / 1000);
            if (seconds < 0) { seconds = 0; }
            listener.onProgressReport(seconds, getBandwidthMbps(), streamType);

            int bufferPercent = 0;
            // playback state 2: buffering
            boolean isBuffering = player.getPlaybackState() == 2;
            if (isBuffering) {
                // The percent is position / 10, so 1 s of buffer counts as full: 400 ms gives 40,
                // and 2,500 ms gives 250, which is clamped to 100.
                bufferPercent = (int) (position * 100 / 1000);
                if (bufferPercent > 100) {
                    bufferPercent = 100; } else
                if (bufferPercent < 0) { bufferPercent = 0; }
                listener.onBufferingChanged(true, bufferPercent);
            }
            else {
                // Outside buffering, the percent sent is 0.
                listener.onBufferingChanged(false, bufferPercent);
            }
        }
    }

    // Event listener
    @Override public void onEventStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) { }
    /**
     * These callbacks do nothing and exist only because MediaLoadEventForwarder.MediaEventListener requires them. prepare() passes this
     * instance, wrapped in b, to the media source.
     */
    @Override public void onEventCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) { }
    @Override public void onEventCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) { }

}
