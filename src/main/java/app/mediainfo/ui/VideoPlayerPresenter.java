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

import player.core.BufferLoadControl;
import player.core.MediaEntry;
import player.core.PlaybackEngine;
import player.core.RendererFactory;

import player.upstream.BufferAllocator;
import player.upstream.DataChannel;
import player.upstream.DefaultDataChannel;
import player.upstream.HttpDataChannel;
import player.upstream.HttpDataChannelFactory;
import player.upstream.TransferObserver;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;

import player.source.ConcatenatedSource;
import player.source.LoadData;
import player.source.LoadInfo;
import player.source.PlayableSource;
import player.source.ProgressiveSource;

import player.util.ClockSource;
import player.util.PlatformUtil;
import player.util.PlaybackEventLogger;

import player.dash.DashManifestReader;
import player.smoothstreaming.SsManifestReader;
import player.hls.DefaultHlsFactory;

import media.events.LoadControlParams;
import media.events.MediaLoadEventForwarder;

import player.trackselection.AdaptiveSelection;
import player.trackselection.TrackSelector;

import app.progress.ProgressReporter;

import uz.turontelecom.garratix.core.app.App;
import uz.turontelecom.garratix.core.videoPlayer.view.PlayerHost;

/**
 * Builds one playback engine for a URL or URL list and reports buffer progress every second. Call
 * init before prepare, since prepare needs the data source factory, track parameters and handler
 * that init sets up.
 */
public class VideoPlayerPresenter implements MediaLoadEventForwarder.MediaEventListener {
    
    /**
     * Static, so every instance reads the same transferred-byte count in getAllocatedMegabytes.
     */
    private static LoadControlParams defaultRetryParams = new LoadControlParams(null, null, 0L, 2000, ClockSource.DEFAULT);
    private final LoadControlParams defaultLoadParams = new LoadControlParams();
    private PlayerHost view;
    private String[] mediaUrls;

    private TrackSelector trackSelector;
    private TrackSelector.TrackParameters trackParameters;
    private PlaybackEngine player;
    private PlayableSource mediaSource;
    private boolean playWhenReady;
    private int resumeWindow;
    private long resumePosition;
    private String mediaUrl;
    /**
     * One cookie store per process that accepts cookies only from the server that set them; init
     * installs it as the default handler.
     */
    private static final CookieManager cookieManager;
    private Handler handler;
    private Runnable progressUpdater;
    private String streamType;
    private DataChannel.Factory dataSourceFactory;
    private DataSourceProvider provider;
    private Context context;
    private ProgressReporter listener;
    private AppPreferences settings;
    private int contentId;

    static {
        CookieManager cookieManager2 = new CookieManager();
        cookieManager = cookieManager2;
        cookieManager2.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public VideoPlayerPresenter(PlayerHost view) {
        this.view = view;
        this.provider = App.requireInstance().getStartupHelper();
        this.context = App.requireInstance().getApplicationContext();
        settings = new AppPreferences(PreferenceManager.getDefaultSharedPreferences(context), context, null);
    }

    /**
     * Runs only once a player exists, and from then on requires setProgressListener to have been
     * called.
     */
    private void updateProgress() {
        PlaybackEngine player2 = player;
        if (player2 != null) {
            long start = player2.getCurrentPosition();
            long end =  player.getBufferedPosition();
            // buffered time ahead of the playback position
            long duration = end - start;

            // Truncates toward zero, so 2500 ms buffered gives 2. A buffered position behind
            // playback gives a negative gap, which is clamped to 0.
            int currentSeconds = (int)(duration / 1000);
            if (currentSeconds < 0)
                currentSeconds = 0;

            listener.onProgress(currentSeconds, getAllocatedMegabytes(), streamType);

            // The listener sees state 2 as buffering; every other state clears it.
            if (player.getPlaybackState() == 2) {
                // Equals milliseconds ahead divided by 10: 450 ms gives 45, and 1000 ms or more is
                // capped at 100.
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
     * Returns null when no provider is set. Signed factories carry defaultLoadParams as their
     * transfer listener; unsigned ones carry none.
     */
    private DataChannel.Factory createDataSourceFactory(boolean signLicenseRequest) {
        if (provider != null) {
            return new DefaultDataChannel.Factory(context, createHttpDataSource(signLicenseRequest ? defaultLoadParams : null));
        }
        return null;
    }

    /**
     * Sets streamType for the progress report, except type 4, which keeps the previous value. An
     * unknown type throws after the player has already been built.
     */
    private PlayableSource buildMediaSource(Uri mediaUri) {
        int type = PlatformUtil.getContentType(mediaUri);
        switch (type) {
            case 0:
                streamType = "DASH";
                // Chunks load through the shared factory built in init, while the manifest gets a
                // fresh signed factory.
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), createDataSourceFactory(true))
                        .setManifestParser(new FilteringManifestParser<>(new DashManifestReader(), (List) getStreamKeys(contentId)))
                        .createMediaSource(MediaEntry.fromUri(mediaUri));
            case 1:
                streamType = "SmoothStreaming";
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), createDataSourceFactory(false)).setManifestParser(new FilteringManifestParser<>(new SsManifestReader(), (List) getStreamKeys(contentId))).createMediaSource(MediaEntry.fromUri(mediaUri));
            case 2:
                streamType = "HLS";
                return new HlsMediaSource.Factory(dataSourceFactory).g(new DefaultHlsFactory()).createMediaSource(new MediaEntry.Builder().setUri(mediaUri).setMimeType("application/x-mpegURL").build());
            case 4:
                return new ProgressiveSource.Factory(dataSourceFactory).createSource(MediaEntry.fromUri(mediaUri));
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private List<?> getStreamKeys(int id) {
        return null;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so init must run on a thread that has
     * one.
     */
    private void startProgressUpdates() {
        handler = new Handler();
        this.progressUpdater = () -> {
            this.onProgressTick();
        };
        handler.postDelayed(progressUpdater, 1000L);
    }

    /**
     * Reposts itself, so ticks continue once per second until release removes the callback.
     */
    private void onProgressTick() {
        updateProgress();
        handler.postDelayed(progressUpdater, 1000L);
    }

    /**
     * The position is clamped to 0 or more, so it never matches the negative sentinel set by
     * resetPlaybackState.
     */
    public void saveState() {
        PlaybackEngine player2 = player;
        if (player2 != null) {
            playWhenReady = player2.getPlayWhenReady();
            resumeWindow = player2.getCurrentWindowIndex();
            resumePosition = Math.max(0, player2.getContentPosition());
        }
    }

    public void saveTrackParams() {
        if (trackSelector != null) {
            trackParameters = trackSelector.getParameters();
        }
    }

    @Override
    public void onEventStarted(int windowIndex, PlayableSource.PeriodId mediaPeriodId, LoadInfo loadEventInfo, LoadData mediaLoadData) {
        DebugLog.log("TTTIPPlayerPresenter","onLoadCanceled: " + windowIndex);

    }

    public HttpDataChannelFactory createHttpDataSource(TransferObserver transferListener) {
        return new HttpDataChannel.Factory().setTransferListener(transferListener).setUserAgent("UserAgent GarratixPlayer");
    }

    @Override
    public void onEventCompleted(int windowIndex, PlayableSource.PeriodId mediaPeriodId, LoadInfo loadEventInfo, LoadData mediaLoadData) {
        DebugLog.log("TTTIPPlayerPresenter","onLoadCompleted: " + windowIndex);
    }

    @Override
    public void onEventCanceled(int windowIndex, PlayableSource.PeriodId mediaPeriodId, LoadInfo loadEventInfo, LoadData mediaLoadData) {
        DebugLog.log("TTTIPPlayerPresenter","onLoadStarted: " + windowIndex);
    }

    public void resetPlaybackState() {
        playWhenReady = true;
        resumeWindow = -1;
        resumePosition = -9223372036854775807L;
    }

    /**
     * Converts bytes to MiB rounded to two decimals: 1,000,000 bytes gives 0.9537, shown as 0.95.
     */
    public float getAllocatedMegabytes() {
        return Math.round(defaultRetryParams.getTransferredBytes()/(1024f*1024f) * 100f) / 100f;
    }

    public PlaybackEngine getPlayer() {
        return player;
    }

    public TrackSelector getTrackSelector() {
        return trackSelector;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    /**
     * Builds the player only on the first call; later calls reuse it and only seek and re-prepare.
     * A single mediaUrl takes precedence over mediaUrls, and with neither set nothing happens.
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

            // Returns without building when permissions must first be requested, so prepare has to
            // be called again afterwards.
            if (PlatformUtil.requestPermissions((Activity) view.getContext(), uriArr)) {
                return;
            } else {
                Handler mainHandler = new Handler();
                new AdaptiveSelection.Factory();

                // Unlike createDataSourceFactory, this step needs a non-null provider.
                int rendererMode = provider.isExtensionRendererPreferred() ? 1 : 0;
                RendererFactory renderersFactory = new RendererFactory(view.getContext());
                renderersFactory.setExtensionRendererMode(rendererMode);
                trackSelector = new TrackSelector(context);
                // Applies the parameters from init, or those kept by saveTrackParams before
                // release.
                trackSelector.setParameters(trackParameters);
                BufferAllocator allocator = new BufferAllocator(true, 65536);

                BufferLoadControl loadControl = new BufferLoadControl.Builder()
                        .setAllocator(allocator)
                        .setBufferDurationsMs(settings.getBufferDurationMs(),
                                settings.getBufferDurationMs(), 2500, 5000)
                        .build();

                player = new PlaybackEngine.Builder(context)
                        .setRenderersFactory(renderersFactory)
                        .setTrackSelector(trackSelector)
                        .setLoadControl(loadControl)
                        .build();

                player.setPlayWhenReady(playWhenReady);
                player.addAnalyticsListener(new PlaybackEventLogger(trackSelector));
                view.setPlayer(player);

                PlayableSource [] mediaSources2 = new PlayableSource[uriArr.length];

                for (int i = 0; i < uriArr.length; i++) {
                    mediaSources2[i] = buildMediaSource(uriArr[i]);
                }
                // A single source is used directly; several sources play back to back in URL
                // order.
                mediaSource = mediaSources2.length == 1 ? mediaSources2[0] : new ConcatenatedSource(mediaSources2);

                mediaSource.addEventListener(mainHandler, new MediaLoadEventForwarder(this));
            }
        }
        // -1 means no saved window to resume from
        boolean haveResumePosition = resumeWindow != -1;
        if (haveResumePosition) {
            try {
                player.seekToWindowPosition(resumeWindow, resumePosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        player.prepare(mediaSource, !haveResumePosition, false);
        player.seekToPosition(0L);
    }

    /**
     * Reflects the requested state, not whether the engine is actually playing.
     */
    public boolean isPlaying() {
        return playWhenReady;
    }

    public void pause() {
        DebugLog.log("TTTIPPlayerPresenter","Pause: ");
        playWhenReady = false;
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    /**
     * Requires prepare to have built the player; unlike pause, there is no null check.
     */
    public void play() {
        DebugLog.log("TTTIPPlayerPresenter","play: ");
        playWhenReady = true;
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    /**
     * Saves state and tracks before stop so a later prepare can resume. This also ends the
     * progress loop, which only init restarts. Does nothing when no player exists.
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

    public void setProgressListener(ProgressReporter progressListener) {
        listener = progressListener;
    }

    public void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /**
     * Resets track parameters and saved playback state, so anything stored by saveState or
     * saveTrackParams is discarded.
     */
    public void init() {
        dataSourceFactory = createDataSourceFactory(true);
        // The default cookie handler is process-wide; it is replaced only when a different one is
        // set.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        trackParameters = new TrackSelector.ParametersBuilder().build();
        resetPlaybackState();
        startProgressUpdates();
    }
}
