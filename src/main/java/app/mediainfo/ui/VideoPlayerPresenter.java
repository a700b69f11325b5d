/*
 * Builds and drives an ExoPlayer for DASH, SmoothStreaming, HLS or progressive URLs, reports
 * buffer progress once a second, and keeps resume state across release and prepare. init must run
 * first: it builds the HTTP-backed data source factory, installs the process-wide cookie manager,
 * resets playback state and starts the progress loop. prepare then creates the player, track
 * selector and media source when none exists, restores a saved window and position, and prepares.
 * release saves state and track parameters, frees the player and stops the loop. Load events come
 * back through a forwarder to three logging callbacks.
 */
package app.mediainfo.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import app.prefs.AppPreferences;
import app.logging.DebugLog;
import app.presenter.DataSourceProvider;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;

import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.EventLogger;

import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import media.events.MediaLoadEventForwarder;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import app.player3.PlayerListener;

import uz.turontelecom.garratix.core.app.App;
import uz.turontelecom.garratix.core.videoPlayer.view.PlayerHost;

public class VideoPlayerPresenter implements MediaLoadEventForwarder.MediaEventListener {
    
    /**
     * Static and shared by every instance, starting at a zero estimate. getAllocatedMegabytes
     * reads it, while the data sources built here receive defaultLoadParams instead.
     */
    private static DefaultBandwidthMeter defaultRetryParams = new DefaultBandwidthMeter.Builder(null).setInitialBitrateEstimate(0L).setSlidingWindowMaxWeight(2000).setClock(Clock.DEFAULT).build();
    /**
     * Per-instance meter, passed as transfer listener to the HTTP factory when
     * createDataSourceFactory is asked to sign.
     */
    private final DefaultBandwidthMeter defaultLoadParams = new DefaultBandwidthMeter.Builder(null).build();
    private PlayerHost view;
    private String[] mediaUrls;

    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackParameters;
    private ExoPlayer player;
    private MediaSource mediaSource;
    private boolean playWhenReady;
    /**
     * Window index to resume in, or -1 when there is none. saveState sets it and
     * resetPlaybackState clears it.
     */
    private int resumeWindow;
    private long resumePosition;
    private String mediaUrl;
    /**
     * Accepts cookies only from the server that set them; init makes it the JVM-wide default
     * handler.
     */
    private static final CookieManager cookieManager;
    private Handler handler;
    private Runnable progressUpdater;
    private String streamType;
    private DataSource.Factory dataSourceFactory;
    private DataSourceProvider provider;
    private Context context;
    private PlayerListener listener;
    private AppPreferences settings;
    private int contentId;

    static {
        CookieManager cookieManager2 = new CookieManager();
        cookieManager = cookieManager2;
        cookieManager2.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Takes the provider and application context from the running App, so the App must exist.
     * settings supplies the buffer duration that prepare uses.
     */
    public VideoPlayerPresenter(PlayerHost view) {
        this.view = view;
        this.provider = App.requireInstance().getStartupHelper();
        this.context = App.requireInstance().getApplicationContext();
        settings = new AppPreferences(PreferenceManager.getDefaultSharedPreferences(context), context, null);
    }

    /**
     * Does nothing without a player. listener must be set before the first tick, because it is
     * called without a null check.
     */
    private void updateProgress() {
        ExoPlayer player2 = player;
        if (player2 != null) {
            long start = player2.getCurrentPosition();
            long end =  player.getBufferedPosition();
            // buffered time ahead of the playback position
            long duration = end - start;

            // Whole seconds of buffer ahead. For example, position 8,000 ms and buffered 10,900 ms
            // gives 2; a negative gap reports 0.
            int currentSeconds = (int)(duration / 1000);
            if (currentSeconds < 0)
                currentSeconds = 0;

            listener.onProgressReport(currentSeconds, getAllocatedMegabytes(), streamType);

            // State 2 is ExoPlayer's buffering state. Only then is a percentage reported;
            // otherwise buffering is reported off with 0.
            if (player.getPlaybackState() == 2) {
                // One second of buffer counts as full: 730 ms gives 73, and 1,600 ms clamps to
                // 100.
                int percent = (int)(duration * 100 / 1000);
                if (percent > 100)
                    percent = 100;
                if (percent < 0)
                    percent = 0;

                listener.onBufferingChanged(true, percent);
            } else {
                listener.onBufferingChanged(false, 0);
            }
        }
    }

    /**
     * Returns null when there is no provider; the provider is not otherwise used here. The result
     * wraps an HTTP factory in DefaultDataSource.Factory, which also reads local file, asset and
     * content URIs.
     */
    private DataSource.Factory createDataSourceFactory(boolean signLicenseRequest) {
        if (provider != null) {
            return new DefaultDataSource.Factory(context, createHttpDataSource(signLicenseRequest ? defaultLoadParams : null));
        }
        return null;
    }

    /**
     * Picks a source by the content type ExoPlayer infers from the URI: 0 DASH, 1 SmoothStreaming,
     * 2 HLS, 4 other, such as progressive files. It stores a label in streamType for progress
     * reports, and any other type throws IllegalStateException.
     */
    private MediaSource buildMediaSource(Uri mediaUri) {
        int type = Util.inferContentType(mediaUri);
        switch (type) {
            case 0:
                streamType = "DASH";
                // Chunks load through dataSourceFactory and the manifest through a fresh factory
                // metered by defaultLoadParams. The manifest is passed through a filtering parser
                // with the keys from getStreamKeys.
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), createDataSourceFactory(true))
                        .setManifestParser(new FilteringManifestParser<>(new DashManifestParser(), (List) getStreamKeys(contentId)))
                        .createMediaSource(MediaItem.fromUri(mediaUri));
            case 1:
                streamType = "SmoothStreaming";
                // Same layout as DASH, but the manifest factory gets no transfer listener.
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), createDataSourceFactory(false)).setManifestParser(new FilteringManifestParser<>(new SsManifestParser(), (List) getStreamKeys(contentId))).createMediaSource(MediaItem.fromUri(mediaUri));
            case 2:
                streamType = "HLS";
                // The MIME type is set explicitly on the item instead of being inferred from the
                // URI.
                return new HlsMediaSource.Factory(dataSourceFactory).setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory()).createMediaSource(new MediaItem.Builder().setUri(mediaUri).setMimeType("application/x-mpegURL").build());
            case 4:
                // Progressive files load through the same factory that init created.
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(mediaUri));
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Returns null for every id, so both filtering parsers receive null keys.
     */
    private List<?> getStreamKeys(int id) {
        return null;
    }

    /**
     * A no-argument Handler binds to the calling thread's Looper, so this must run on a Looper
     * thread. The first tick fires after one second.
     */
    private void startProgressUpdates() {
        handler = new Handler();
        this.progressUpdater = () -> {
            this.onProgressTick();
        };
        handler.postDelayed(progressUpdater, 1000L);
    }

    /**
     * Reposts itself after each update, giving a one-second loop that only release stops, by
     * removing the callback.
     */
    private void onProgressTick() {
        updateProgress();
        handler.postDelayed(progressUpdater, 1000L);
    }

    /**
     * Copies the play flag, window and position, clamped to at least 0, from a live player, and
     * does nothing without one. release calls it before stopping the player so that those values
     * are still readable.
     */
    public void saveState() {
        ExoPlayer player2 = player;
        if (player2 != null) {
            playWhenReady = player2.getPlayWhenReady();
            resumeWindow = player2.getCurrentWindowIndex();
            resumePosition = Math.max(0, player2.getContentPosition());
        }
    }

    /**
     * Keeps the selector's current parameters so that the new selector built by the next prepare
     * starts from them.
     */
    public void saveTrackParams() {
        if (trackSelector != null) {
            trackParameters = trackSelector.getParameters();
        }
    }

    /**
     * Each load callback only writes the window index to the debug log.
     */
    @Override
    public void onEventStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        DebugLog.INSTANCE.log("TTTIPPlayerPresenter","onLoadCanceled: " + windowIndex);

    }

    /**
     * Builds an HTTP factory with a fixed user agent and the given transfer listener, which may be
     * null so that no meter is attached.
     */
    public HttpDataSource.Factory createHttpDataSource(TransferListener transferListener) {
        return new DefaultHttpDataSource.Factory().setTransferListener(transferListener).setUserAgent("UserAgent GarratixPlayer");
    }

    @Override
    public void onEventCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        DebugLog.INSTANCE.log("TTTIPPlayerPresenter","onLoadCompleted: " + windowIndex);
    }

    @Override
    public void onEventCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        DebugLog.INSTANCE.log("TTTIPPlayerPresenter","onLoadStarted: " + windowIndex);
    }

    /**
     * Defaults for a fresh item: autoplay on and no resume window.
     */
    public void resetPlaybackState() {
        playWhenReady = true;
        resumeWindow = -1;
        // Equals ExoPlayer's C.TIME_UNSET, meaning no position is set.
        resumePosition = -9223372036854775807L;
    }

    /**
     * Divides the shared meter's bitrate estimate, in bits per second, by 1,048,576 and rounds to
     * two decimals: 1,572,864 gives 1.5.
     */
    public float getAllocatedMegabytes() {
        return Math.round(defaultRetryParams.getBitrateEstimate()/(1024f*1024f) * 100f) / 100f;
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    /**
     * With no player, builds everything from mediaUrl, or else from mediaUrls, and returns early
     * when neither is set. With a player already built, it only re-applies the resume position and
     * prepares the existing source again.
     */
    public void prepare() {
        if (player == null) {
            Uri[] uriArr;
            if (mediaUrl != null) {
                uriArr = new Uri[]{Uri.parse(mediaUrl)};
            } else if (mediaUrls == null) {
                return;
            } else {
                uriArr = new Uri[mediaUrls.length];
                for (int i = 0;
                     i < mediaUrls.length;
                     i++) {
                    uriArr[i]
                            = Uri.parse(mediaUrls[i]);
                }
            }

            // The view's context must be an Activity, because it is cast. If ExoPlayer requests
            // read-storage permission for a local URI, nothing is built, so prepare has to be
            // called again to play.
            if (Util.maybeRequestReadExternalStoragePermission((Activity) view.getContext(), uriArr)) {
                return;
            } else {
                Handler mainHandler = new Handler();
                new AdaptiveTrackSelection.Factory();

                // Extension renderers are on (mode 1) only when the provider reports enabled, and
                // off (0) otherwise.
                int rendererMode = provider.isEnabled() ? 1 : 0;
                DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(view.getContext());
                renderersFactory.setExtensionRendererMode(rendererMode);
                trackSelector = new DefaultTrackSelector(context);
                // Restores the parameters saved at the last release, or the defaults built in
                // init.
                trackSelector.setParameters(trackParameters);
                // Trims memory on reset and hands out 64 KiB segments.
                DefaultAllocator allocator = new DefaultAllocator(true, 65536);

                // The minimum and maximum buffer both come from the saved buffer time. Starting
                // playback needs 2,500 ms of buffer, and resuming after a rebuffer needs 5,000 ms.
                DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                        .setAllocator(allocator)
                        .setBufferDurationsMs(settings.getBufferTime(),
                                settings.getBufferTime(), 2500, 5000)
                        .build();

                player = new ExoPlayer.Builder(context)
                        .setRenderersFactory(renderersFactory)
                        .setTrackSelector(trackSelector)
                        .setLoadControl(loadControl)
                        .build();

                player.setPlayWhenReady(playWhenReady);
                player.addAnalyticsListener(new EventLogger(trackSelector));
                view.setPlayer(player);
                // init has already started the loop, so this only restarts it after release
                // cleared progressUpdater.
                if (progressUpdater == null) startProgressUpdates();

                MediaSource [] mediaSources2 = new MediaSource[uriArr.length];

                for (int i = 0; i < uriArr.length; i++) {
                    mediaSources2[i] = buildMediaSource(uriArr[i]);
                }
                // One URI plays directly. Several are joined in order into one playlist, each item
                // a window that resumeWindow can index.
                mediaSource = mediaSources2.length == 1 ? mediaSources2[0] : new ConcatenatingMediaSource(mediaSources2);

                // Load events reach onEventStarted, onEventCompleted and onEventCanceled through
                // the forwarder, on the thread that created mainHandler.
                mediaSource.addEventListener(mainHandler, new MediaLoadEventForwarder(this));
            }
        }
        // -1 means no saved window to resume from
        boolean haveResumePosition = resumeWindow != -1;
        if (haveResumePosition) {
            try {
                // A failed seek, such as to a window index the source lacks, is printed and
                // preparation continues.
                player.seekTo(resumeWindow, resumePosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The position is reset only when no window was saved.
        player.prepare(mediaSource, !haveResumePosition, false);
        player.seekTo(0L);
    }

    /**
     * Reports the requested play flag, not actual playback; for example, it is true while
     * buffering.
     */
    public boolean isPlaying() {
        return playWhenReady;
    }

    /**
     * Works without a player. In that case only the flag changes, and the next prepare builds the
     * player paused.
     */
    public void pause() {
        DebugLog.INSTANCE.log("TTTIPPlayerPresenter","Pause: ");
        playWhenReady = false;
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    /**
     * Dereferences player without a check, so call it only after prepare has built one.
     */
    public void play() {
        DebugLog.INSTANCE.log("TTTIPPlayerPresenter","play: ");
        playWhenReady = true;
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    /**
     * Saves state and tracks before stop so a later prepare can resume. This also ends the
     * progress loop, which the next prepare that builds a player restarts. Does nothing when no player exists.
     */
    public void release() {
        if (player != null) {
            saveTrackParams();
            saveState();
            player.stop();
            player.release();
            player = null;
            handler.removeCallbacks(progressUpdater);
            progressUpdater = null;
            mediaSource = null;
            trackSelector = null;
        }

    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setProgressListener(PlayerListener progressListener) {
        listener = progressListener;
    }

    /**
     * Sets only the position. resumeWindow is left unchanged, so the position takes effect only
     * when a window index was saved.
     */
    public void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /**
     * Must run before prepare, because it creates dataSourceFactory and the default track
     * parameters that prepare uses. It also resets the resume state, dropping any saved position.
     */
    public void init() {
        dataSourceFactory = createDataSourceFactory(true);
        // Installs the cookie manager as the process-wide default only when it is not already the
        // default.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        trackParameters = new DefaultTrackSelector.ParametersBuilder().build();
        resetPlaybackState();
        startProgressUpdates();
    }
}
