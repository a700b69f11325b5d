/*
 * Builds and drives an ExoPlayer for one or more media URLs, reports buffer progress once a
 * second, and keeps resume state across release and prepare. init must run first: it creates the
 * data source factory, installs the process-wide cookie manager, resets playback state and starts
 * the progress loop. prepare then builds the player, renderers, track selector and media source
 * when none exists, restores any saved window and position, and prepares. release saves state and
 * track parameters, tears the player down and stops the loop. The bandwidth meter and cookie
 * manager are static, so every instance shares them.
 */
package app.mediainfo.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import app.prefs.AppPreferences;
import app.presenter.DataSourceProvider;
import app.download.DownloadUtil;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DataSource;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.EventLogger;

import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import media.events.MediaLoadEventForwarder;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import app.player3.PlayerListener;

import uz.turontelecom.garratix.core.app.App;
import uz.turontelecom.garratix.core.videoPlayer.view.AltPlayerHost;

public class HlsPlayerPresenter implements MediaLoadEventForwarder.MediaEventListener {

    /**
     * Starts from a zero bitrate estimate. It is handed to the provider as transfer listener when
     * createDataSourceFactory(true) is called and for every type-4 source, and
     * getAllocatedMegabytes reads its estimate.
     */
    private static DefaultBandwidthMeter defaultRetryParams = new DefaultBandwidthMeter.Builder(null).setInitialBitrateEstimate(0L).setSlidingWindowMaxWeight(2000).setClock(Clock.DEFAULT).build();
    /**
     * Accepts cookies only from the server that set them; init makes it the JVM-wide default
     * handler.
     */
    private static final CookieManager cookieManager;
    private AltPlayerHost view;
    private String[] mediaUrls;

    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackParameters;
    private SimpleExoPlayer player;
    private MediaSource mediaSource;
    private boolean playWhenReady;
    /**
     * Window index to resume in, or -1 when there is none. saveState sets it and
     * resetPlaybackState clears it.
     */
    private int resumeWindow;
    /**
     * Position in milliseconds within resumeWindow; saveState clamps it to at least 0.
     */
    private long resumePosition;
    private String mediaUrl;
    private Handler handler;
    private Runnable progressUpdater;
    private String streamType;
    private DataSource.Factory dataSourceFactory;
    private DataSourceProvider cacheFactory;
    private Context context;
    private PlayerListener progressListener;
    private AppPreferences settings;
    private int contentId;

    static {
        CookieManager cookieManager2 = new CookieManager();
        cookieManager = cookieManager2;
        cookieManager2.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Takes the data source provider and application context from the running App, so the App must
     * exist. settings supplies the buffer duration that prepare uses.
     */
    public HlsPlayerPresenter(AltPlayerHost view) {
        this.view = view;
        this.cacheFactory = App.requireInstance().getStartupHelper();
        this.context = App.requireInstance().getApplicationContext();
        settings = new AppPreferences(PreferenceManager.getDefaultSharedPreferences(context), context, null);
    }

    /**
     * Asks the provider for a factory and passes the shared meter as transfer listener only when
     * signLicenseRequest is true. Returns null when there is no provider.
     */
    private DataSource.Factory createDataSourceFactory(boolean signLicenseRequest) {
        if (cacheFactory != null)
            return cacheFactory.createDataSourceFactory(signLicenseRequest ? defaultRetryParams : null, false);
        else
            return null;
    }

    /**
     * Picks a source by the content type ExoPlayer infers from the URI (2 is HLS, 4 is other, such
     * as a progressive file) and stores a label in streamType for progress reports. Any other
     * type, e.g. DASH, throws IllegalStateException.
     */
    private MediaSource buildMediaSource(Uri mediaUri) {
        int type = Util.inferContentType(mediaUri);
        switch (type) {
            case 2:
                streamType = "HLS";
                return new HlsMediaSource.Factory(dataSourceFactory).setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory()).createMediaSource(MediaItem.fromUri(mediaUri));
            case 4:
                streamType = "Other";
                String assetId = "GARRATIX_" + contentId;

                // For type 4 the URI is not used. The item comes from the download request stored
                // under an asset id built from contentId, so setContentId must be called before
                // prepare. It plays through a provider factory that always receives the meter.
                MediaItem download = DownloadUtil.getDownloadTracker(context).getDownloadRequest(assetId).toMediaItem();
                return new ProgressiveMediaSource.Factory(cacheFactory.createDataSourceFactory(defaultRetryParams, true)).createMediaSource(download);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * A no-argument Handler binds to the calling thread's Looper, so this must run on a Looper
     * thread such as the main one. The first tick fires after one second.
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
     * Does nothing without a player. progressListener must be set before the first tick, because
     * it is called here without a null check.
     */
    private void updateProgress() {
        SimpleExoPlayer player2 = player;
        if (player2 != null) {
            long start = player2.getCurrentPosition();
            long end =  player.getBufferedPosition();
            // buffered time ahead of the playback position
            long duration = end - start;

            // Whole seconds of buffer ahead. For example, position 12,000 ms and buffered 15,500
            // ms gives 3; a negative gap reports 0.
            int currentSeconds = (int)(duration / 1000);
            if (currentSeconds < 0)
                currentSeconds = 0;

            progressListener.onProgressReport(currentSeconds, getAllocatedMegabytes(), streamType);

            // State 2 is ExoPlayer's buffering state. Only then is a percentage reported;
            // otherwise buffering is reported off with 0.
            if (player.getPlaybackState() == 2) {
                // One second of buffer counts as full: 450 ms gives 45, and 2,000 ms clamps to
                // 100.
                int percent = (int)(duration * 100 / 1000);
                if (percent > 100)
                    percent = 100;
                if (percent < 0)
                    percent = 0;

                progressListener.onBufferingChanged(true, percent);
            } else {
                progressListener.onBufferingChanged(false, 0);
            }
        }
    }

    /**
     * The forwarder's load callbacks are accepted and ignored in this presenter.
     */
    @Override
    public void onEventStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

    }

    @Override
    public void onEventCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

    }

    @Override
    public void onEventCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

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
     * Divides the meter's bitrate estimate, in bits per second, by 1,048,576 and rounds to two
     * decimals: 2,621,440 gives 2.5.
     */
    public float getAllocatedMegabytes() {
        return Math.round(defaultRetryParams.getBitrateEstimate()/(1024f*1024f) * 100f) / 100f;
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
     * With no player, builds everything from mediaUrl, or else from mediaUrls, and returns early
     * when neither is set. With a player already built, it only re-applies the resume position and
     * prepares the existing source again.
     */
    public void prepare() {
        if (player == null) {
            Uri[] uriArr;
            // mediaUrl takes precedence over mediaUrls and gives a single-item list.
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
                int rendererMode = cacheFactory.isEnabled() ? 1 : 0;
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

                player = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();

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

                // Load events go through the forwarder to this presenter's callbacks on the thread
                // that created mainHandler.
                mediaSource.addEventListener(mainHandler, new MediaLoadEventForwarder(this));
            }
        }
        // -1 means no saved window to resume from
        boolean haveResumePosition = resumeWindow != -1;
        if (haveResumePosition) {
            try {
                // Any exception from the seek, such as a window index the source lacks, is
                // swallowed and preparation continues.
                player.seekTo(resumeWindow, resumePosition);
            } catch (Exception e) {
            }
        }
        // The position is reset only when nothing was restored, so a seek made just above is kept.
        player.prepare(mediaSource, !haveResumePosition, false);
        // Without a saved window, playback starts at the beginning of the first item.
        if (!haveResumePosition) {
            player.seekTo(0L);
        }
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
        playWhenReady = true;
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    /**
     * State is saved before stop so a later prepare can resume. The progress loop ends here, and
     * the next prepare that builds a player restarts it.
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
        this.progressListener = progressListener;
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


    /**
     * Copies the play flag, window and position from a live player, and does nothing without one.
     * release calls it before stopping the player so that those values are still readable.
     */
    public void saveState() {
        SimpleExoPlayer player2 = player;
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

}
