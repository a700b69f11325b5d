package app.player3;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.offline.j_2;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import garratix.tv.ui.activities.iptv_player.iptv_player.iptv_player_view.PlayerHost;

import j5.k_2;
import j5.q3_2;
import j5.y1_2;

import j7.b0_2;
import j7.m_2;
import j7.r_2;
import j7.v;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import k6.d0_2;
import k6.w_2;
import k6.z_2;

import l7.e_2;
import l7.u0_2;

import m0.b;

import o6.d_2;

/**
 * Call initialize() before prepare(). initialize() also starts a 1000 ms progress loop that keeps
 * running until release().
 */
public class StreamPlayer implements b.a_2 {

    private String userAgent = "UserAgent ExampleApp";

    /**
     * This is static, so every StreamPlayer shares one meter and getBandwidthMbps reports the same
     * figure across instances.
     */
    private static m0.a_2 bandwidthMeter = new m0.a_2(null, null, 0, 2000, e_2.a);
    /**
     * Shared by all instances. initialize() installs it as the process-wide default CookieHandler.
     */
    private static final CookieManager cookieManager = new CookieManager();
    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private q3_2 player;
    private d0_2 mediaSource;
    private i7.m_2 trackSelector;
    private i7.m_2.d_2 trackSelectionParameters;
    private boolean  playWhenReady;
    private int      resumeWindow;
    private long     resumePosition;

    private String   mediaUrl;
    private String[] mediaUrls;
    private int      itemIndex;

    private m_2.a_2 mediaSourceFactory;
    private final Context context;
    private final PlayerHost view;

    public StreamPlayer(PlayerHost view) {
        this.view = view;
        this.context = view.getContext1();
    }
    /**
     * Only the flag differs between calls: false passes null instead of the shared meter.
     */
    private m_2.a_2 createDataSourceFactory(boolean useBandwidthMeter) {
        return createHttpDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }
    private d0_2 createMediaSource(Uri uri) {
        d0_2 mediaSource;
        // Values 0, 1, 2 and 4 are handled, and 3 or any other value throws IllegalStateException.
        // mediaSourceFactory must already be set by initialize().
        int contentType = u0_2.p0(uri);
        switch (contentType) {
            case 0:
                // With several URIs, streamType ends up describing the last one built.
                streamType = "DASH";
                mediaSource = new DashMediaSource.Factory(
                                        new com.google.android.exoplayer2.source.dash.d_2.a_2(mediaSourceFactory),
                                        createDataSourceFactory(true))
                        .g(new j_2<>(new d_2(), (List) getTrackList(itemIndex)))
                        .a(y1_2.e(uri));
                break;
            case 1:
                streamType = "SmoothStreaming";
                mediaSource = new SsMediaSource.Factory(
                                        new com.google.android.exoplayer2.source.smoothstreaming.a_2.a_3(mediaSourceFactory),
                                        createDataSourceFactory(false))
                        .g(new j_2<>(new w6.b(), (List) getTrackList(itemIndex)))
                        .a(y1_2.e(uri));
                break;
            case 2:
                streamType = "HLS";
                mediaSource = new HlsMediaSource.Factory(mediaSourceFactory)
                        .g(new s6.a_2())
                        .a(y1_2.e(uri));
                break;
            case 4:
                // other content; the stream type is left unchanged
                mediaSource = new k6.u0_2.b(mediaSourceFactory).a(y1_2.e(uri));
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
        return mediaSource;
    }
    public b0_2 createHttpDataSourceFactory(j7.u0_2 listener) {
        return new v.b()
                .d(userAgent)
                .c(listener);
    }
    private List<?> getTrackList(int itemIndex) {
        List<?> tracks = null;
        return tracks;
    }

    // Uses the platform's default certificate and host name checks for all HTTPS connections
    private static void trustAllCertificates() {
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            // This sets the process-wide default, so it affects every later HttpsURLConnection. On
            // either exception the previous default stays in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
    public void saveResumeState() {
        if (player != null) {
            playWhenReady = player.o();
            resumeWindow = player.C();
            // Negative positions are stored as 0. With no player, the earlier saved values are
            // kept.
            resumePosition = Math.max(0, player.H());
        }
    }
    public void saveTrackSelectionParameters() {
        if (trackSelector != null) {
            trackSelectionParameters = trackSelector.b();
        }
    }

    public float getBandwidthMbps() {
        // Divides the meter's value by 1048576 and rounds to two decimals. For example, 1,000,000
        // gives 0.9537, which becomes 0.95.
        return Math.round((float)(bandwidthMeter.i()/1048576f) * 100f) / 100f;
    }
    public q3_2 getPlayer() {
        return player;
    }
    public i7.m_2 getTrackSelector() {
        return trackSelector;
    }
    public String getMediaUrl() {
        return mediaUrl;
    }

    public void prepare(boolean playWhenReady) {
        // A player that is already built is reused, so only the resume seek and the source
        // preparation below run again.
        if (player == null) {
            Uri[] uris;
            // mediaUrl wins over mediaUrls. With neither set, nothing happens.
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
            // view.getContext() must be an Activity, or the cast throws ClassCastException.
            if (u0_2.F0((Activity) view.getContext(), uris)) {
                return;
            }
            Handler eventHandler = new Handler();
            // the created instance is not used
            new i7.a_2.b();
            j5.m_2 renderersFactory = new j5.m_2(view.getContext());
            renderersFactory.j(1);
            trackSelector.j(trackSelectionParameters);
            k_2 loadControl = new k_2.a_2()
                    .c(new r_2(true, 65536))
                    .d(15000, 15000, 2500, 5000)
                    .b();
            player = new q3_2.a_2(context, renderersFactory)
                    .c(trackSelector)
                    .b(loadControl)
                    .a();

            // This applies the field, not the parameter. The parameter is only checked at the end.
            player.F(this.playWhenReady);
            player.B(new l7.m_2(trackSelector));

            view.setPlayer(player);
            d0_2[] mediaSources = new d0_2[uris.length];
            for (int i = 0; i < uris.length; i++) {
                mediaSources[i] = createMediaSource(uris[i]);
            }
            // A single URI is used directly, and several are wrapped into one k6.k_2.
            mediaSource = mediaSources.length == 1 ? mediaSources[0] :
                    new k6.k_2(mediaSources);
            mediaSource.g(eventHandler, new b(this));
        }
        // resetResumeState sets resumeWindow to -1, meaning there is no saved position to seek to.
        boolean haveResumePosition = resumeWindow != -1;
        if (haveResumePosition) {
            try {
                player.i(resumeWindow, resumePosition);
            }
            catch (Exception e) {
            }
        }

        player.g0(mediaSource, !haveResumePosition, false);

        if (!playWhenReady) {
            player.n(0);
        }
    }
    public void pause() {
        playWhenReady = false;
        if (player != null) {
            player.F(false);
            player.l();
        }
    }
    public void play() {
        playWhenReady = true;
        // Requires a player already built by prepare().
        player.F(true);
        player.l();
    }
    public void release() {
        if (player != null) {
            // These are saved before the player is dropped, so a later prepare() can restore them.
            saveTrackSelectionParameters();
            saveResumeState();
            player.stop();
            player.a();
            player = null;
            // Stops the progress loop. initialize() must run again to restart it.
            handler.removeCallbacks(progressRunnable);
            progressRunnable = null;
            mediaSource = null;
            trackSelector = null;
        }
    }

    public void resetResumeState() {
        playWhenReady = true;
        // -1 is the no-resume marker checked in prepare().
        resumeWindow = -1;
        resumePosition = -9223372036854775807L;
    }
    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }
    public void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }
    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
    public void initialize() {
        trustAllCertificates();

        // Must come before prepare(), because createMediaSource passes this factory to every
        // source.
        mediaSourceFactory = createDataSourceFactory(true);
        CookieHandler cookieHandler = CookieHandler.getDefault();
        // Installed only if it is not already the default, so repeated initialize() calls leave it
        // in place.
        if (cookieHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        trackSelectionParameters = new i7.m_2.e_2().A();
        resetResumeState();

        startProgressUpdates();
    }

    // Progress
    private PlayerListener listener;
    private String streamType;
    private Handler handler;
    private Runnable progressRunnable;
    private void startProgressUpdates() {
        StreamPlayer self = this;
        // new Handler() binds to the calling thread's Looper, so initialize() must run on a thread
        // that has one.
        handler = new Handler();
        progressRunnable = () -> self.onProgressTick();
        handler.postDelayed(progressRunnable, 1000);
    }
    private void onProgressTick() {
        reportProgress();
        // Reschedules itself, giving one report about every 1000 ms until release() removes the
        // callback.
        handler.postDelayed(progressRunnable, 1000);
    }
    private void reportProgress() {
        if (player != null) {
            long windowStartTime = player.m0();
            // The difference is divided by 1000 with integer division: 2500 gives 2, and negative
            // results become 0.
            long position = player.J() - windowStartTime;
            int seconds = (int) (position / 1000);
            if (seconds < 0) { seconds = 0; }
            // listener must be set before the first tick with a live player, or this throws
            // NullPointerException.
            listener.onProgressReport(seconds, getBandwidthMbps(), streamType);

            int bufferPercent = 0;
            // playback state 2: buffering
            boolean isBuffering = player.l() == 2;
            if (isBuffering) {
                // This equals position / 10, clamped to 0..100. A position of 450 gives 45, and
                // 2000 gives 100.
                bufferPercent = (int) (position * 100 / 1000);
                if (bufferPercent > 100) {
                    bufferPercent = 100; } else
                if (bufferPercent < 0) { bufferPercent = 0; }
                listener.onBufferingChanged(true, bufferPercent);
            }
            else {
                listener.onBufferingChanged(false, bufferPercent);
            }
        }
    }

    // Event listener
    @Override public void b(int windowIndex, d0_2.b mediaPeriodId, w_2 loadEventInfo, z_2 mediaLoadData) { }
    /**
     * These callbacks do nothing and exist only because b.a_2 requires them. prepare() passes this
     * instance, wrapped in b, to the media source.
     */
    @Override public void e(int windowIndex, d0_2.b mediaPeriodId, w_2 loadEventInfo, z_2 mediaLoadData) { }
    @Override public void f(int windowIndex, d0_2.b mediaPeriodId, w_2 loadEventInfo, z_2 mediaLoadData) { }

}
