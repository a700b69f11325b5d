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

import j5.k_2;
import j5.q3_2;
import j5.y1_2;

import j7.m_2;
import j7.r_2;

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

import k6.d0_2;
import k6.w_2;
import k6.z_2;

import l7.e_2;
import l7.u0_2;

import m0.a_2;
import m0.b;

import o6.d_2;

import playback.PlaybackListener;

/**
 * Holds at most one player at a time. prepare builds it and release tears it down, saving track
 * parameters and position so the next prepare can resume. It also receives media source events
 * through new b(this).
 */
public class PlaybackController implements b.a_2 {

    private static final a_2 bandwidthMeter =
            new a_2(null, null, 0L, 2000, e_2.a);
    private static final CookieManager cookieManager = new CookieManager();

    static {
        // The cookie manager is static and shared by all instances. It accepts cookies only from
        // the server that set them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private final Context context;
    private final PlayerHost host;
    private q3_2 player;
    private m_2.a_2 dataSourceFactory;
    private d0_2 mediaSource;
    private i7.m_2 trackSelector;
    private i7.m_2.d_2 trackSelectionParameters;
    private boolean playWhenReady;
    private int resumeWindowIndex;
    private long resumePosition;

    private String url;
    private String[] urls;

    private PlaybackListener playbackListener;
    private Handler handler;
    private Runnable progressRunnable;

    private String streamType;

    private int playlistIndex;

    public PlaybackController(PlayerHost host) {
        this.host = host;
        context = host.getApplicationContext();
    }

    private void updateProgress() {
        if (player != null) {
            long positionMs = player.m0();
            long durationMs = player.J();
            long remainingMs = durationMs - positionMs;
            // Integer division truncates, so 2500 ms becomes 2. The clamp keeps a position past
            // durationMs from reporting a negative value.
            int remainingSeconds = (int) (remainingMs / 1000);
            if (remainingSeconds < 0) remainingSeconds = 0;
            playbackListener.a(remainingSeconds, getBufferedMegabytes(), streamType);
            if (player.l() == 2) {
                // remainingMs * 100 / 1000, then clamped to 0..100. For example, 500 gives 50 and
                // 2000 gives 200, which becomes 100.
                int percentage = (int) (remainingMs * 100 / 1000);
                if (percentage > 100)
                    percentage = 100;
                else
                    percentage = Math.max(percentage, 0);
                playbackListener.b(true, percentage);
            } else {
                playbackListener.b(false, 0);
            }
        }
    }

    private m_2.a_2 createDataSourceFactory(boolean asDash) {
        return createDataSourceFactory(asDash);
    }

    /**
     * Sets streamType as a side effect, so with several uris the last one wins. A type code other
     * than 0, 1, 2 or 4 throws out of prepare.
     */
    private d0_2 buildMediaSource(Uri uri) {
        int type = u0_2.p0(uri);
        switch (type) {
            case 0:
                streamType = "DASH";
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), createDataSourceFactory(true))
                        .g(new FilteringManifestParser<>(new d_2(), (List) getStreamKeys(playlistIndex)))
                        .a(y1_2.e(uri));
            case 1:
                streamType = "SmoothStreaming";
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(dataSourceFactory),
                        createDataSourceFactory(false))
                        .g(new FilteringManifestParser<>(new w6.b(), (List) getStreamKeys(playlistIndex)))
                        .a(y1_2.e(uri));
            case 2:
                streamType = "HLS";
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .g(new s6.a_2())
                        .a(y1_2.e(uri));
            case 4:
                streamType = "Other";
                return new k6.u0_2.b(dataSourceFactory)
                        .a(y1_2.e(uri));
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    // Installs a default SSL socket factory backed by the platform's trust managers.
    private static void initSslContext() {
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

    private List<?> getStreamKeys(int profile) {
        return null;
    }

    private void startProgressUpdates() {
        handler = new Handler();
        progressRunnable = this::onProgressTick;
        handler.postDelayed(progressRunnable, 1000);
    }

    private void onProgressTick() {
        updateProgress();
        // Reposts itself every 1000 ms. Only release removes it.
        handler.postDelayed(progressRunnable, 1000);
    }

    public void savePlaybackState() {
        if (player != null) {
            playWhenReady = player.o();
            resumeWindowIndex = player.C();
            // A negative position is stored as 0.
            resumePosition = Math.max(0, player.H());
        }
    }

    public void saveTrackParameters() {
        if (trackSelector != null) {
            trackSelectionParameters = trackSelector.b();
        }
    }

    @Override
    public void b(int windowIndex, d0_2.b mediaPeriodId, w_2 loadEventInfo, z_2 mediaLoadData) {

    }

    @Override
    public void e(int windowIndex, d0_2.b mediaPeriodId, w_2 loadEventInfo, z_2 mediaLoadData) {

    }

    @Override
    public void f(int windowIndex, d0_2.b mediaPeriodId, w_2 loadEventInfo, z_2 mediaLoadData) {
    }

    public void resetPlaybackState() {
        playWhenReady = true;
        // -1 marks that there is no resume point. prepare checks for exactly this value.
        resumeWindowIndex = -1;
        resumePosition = -9223372036854775807L;
    }

    public float getBufferedMegabytes() {
        // Divides by 1048576 and rounds to two decimals, so 1572864 gives 1.5.
        float rounded = (float) Math.round((bandwidthMeter.i() / 1048576f) * 100) / 100;
        return rounded;
    }

    public q3_2 getPlayer() {
        return player;
    }

    public i7.m_2 getTrackSelector() {
        return trackSelector;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Builds a player only when none exists. url takes precedence over urls. With neither set, or
     * when u0_2.F0 returns true, it returns before anything is built.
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

            if (u0_2.F0((Activity) host.getContext(), uris)) return;

            Handler mainHandler = new Handler();

            new i7.a_2.b();

            j5.m_2 renderersFactory = new j5.m_2(host.getContext());
            renderersFactory.j(1);

            trackSelector = new i7.m_2(context);
            // Applies the parameters saved by the last release, or the defaults set in initialize.
            trackSelector.j(trackSelectionParameters);
            r_2 defaultAllocator = new r_2(true, 64 * 1024);

            k_2 loadControl = new k_2.a_2()
                    .c(defaultAllocator)
                    .d(15 * 1000, 15 * 1000,
                            2500,
                            5 * 1000)
                    .b();

            player = new q3_2.a_2(context, renderersFactory)
                    .b(loadControl)
                    .c(trackSelector)
                    .a();
            // The saved flag is applied before media is set, so a pause survives release and
            // prepare.
            player.F(playWhenReady);
            player.B(new l7.m_2(trackSelector));
            host.setPlayer(player);

            d0_2[] mediaSources = new d0_2[uris.length];
            for (int i = 0; i < uris.length; i++)
                mediaSources[i] = buildMediaSource(uris[i]);
            // A single source is used directly. Several are combined in k6.k_2.
            mediaSource = mediaSources.length == 1 ? mediaSources[0] : new k6.k_2(mediaSources);

            mediaSource.g(mainHandler, new b(this));
        }

        // A window index of -1 from resetPlaybackState means there is nothing to resume. After a
        // release, the index is whatever savePlaybackState read from the player.
        boolean haveResumePosition = resumeWindowIndex != -1;
        if (haveResumePosition) {
            // Any exception from the seek is swallowed, so preparing the media still goes ahead.
            try {
                player.i(resumeWindowIndex, resumePosition);
            } catch (Exception ex) {
            }
        }
        // The position is only reset when there is no saved position to resume from
        player.g0(mediaSource, !haveResumePosition, false);
        player.n(0);
    }

    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * The flag is updated even without a player, so the next prepare starts paused.
     */
    public void pause() {
        playWhenReady = false;
        if (player != null) {
            player.F(false);
            player.l();
        }
    }

    /**
     * Requires a built player.
     */
    public void play() {
        playWhenReady = true;
        player.F(true);
        player.l();
    }

    /**
     * State is saved before the player is released and cleared, because the save reads from it.
     */
    public void release() {
        if (player != null) {
            saveTrackParameters();
            savePlaybackState();
            player.stop();
            player.a();
            player = null;
            handler.removeCallbacks(progressRunnable);
            progressRunnable = null;
            mediaSource = null;
            trackSelector = null;
        }
    }

    /**
     * Resumes at the position saved by release, then plays whatever the saved flag was.
     */
    public void reinitialize() {
        release();
        prepare();
        play();
    }

    public void setProfile(int profile) {
        // Takes effect only when the next player is built, through getStreamKeys.
        playlistIndex = profile;
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Must run before prepare. It sets dataSourceFactory, default track parameters and the resume
     * state, and it starts the progress tick whose handler release later uses.
     */
    public void initialize() {
        initSslContext();

        dataSourceFactory = createDataSourceFactory(true);

        CookieHandler rememberCookieHandler = CookieHandler.getDefault();
        // The cookie manager becomes the process-wide default only if it is not already installed,
        // so calling this again changes nothing.
        if (rememberCookieHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        trackSelectionParameters = new i7.m_2.e_2().A();

        resetPlaybackState();

        startProgressUpdates();
    }
}
