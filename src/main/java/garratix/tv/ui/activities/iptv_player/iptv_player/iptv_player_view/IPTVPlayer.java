/*
 * Custom RelativeLayout that hosts a PlayerView and drives playback through a StreamPlayer it
 * creates itself. Construction runs init, which (outside the layout editor) builds the
 * StreamPlayer with this view as its PlayerHost and then inflates the layout. After that it
 * registers this view as the controller-visibility and StreamPlayer listener and initializes the
 * StreamPlayer. setPlayer, from PlayerHost, attaches a player to the PlayerView. Most public
 * methods forward to the StreamPlayer, so they rely on init having run. Progress reports become a
 * multi-line debug text for the PlayerListener, which also receives controller visibility changes.
 */
package garratix.tv.ui.activities.iptv_player.iptv_player.iptv_player_view;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.player3.StreamPlayer;

import res.LayoutIds;
import res.RString;
import res.ViewIds;

/**
 * Player view that owns a {@link StreamPlayer} and reports debug info and
 * controller visibility to its {@link PlayerListener}.
 */
public class IPTVPlayer extends RelativeLayout implements PlayerHost, PlayerControlView.VisibilityListener,
        View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, app.player3.PlayerListener {

    private PlayerView playerView;

    /**
     * Created in init and still null in the layout editor; every forwarding method except
     * getTrackSelector dereferences it directly and would throw NullPointerException then.
     */
    private StreamPlayer controller;

    private String lastInfo;
    private String infoText;

    /**
     * onProgressReport calls this without a null check, so it must be set before progress reports
     * arrive; onVisibilityChange tolerates null.
     */
    private PlayerListener listener;

    public IPTVPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IPTVPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public void onBufferingChanged(boolean isLoading, int state) {
    }

    /**
     * Any exception from prepare(true) is caught and dropped, so callers get no failure signal;
     * resumePlayer does the same for play().
     */
    public void initializePlayer() {
        try {
            controller.prepare(true);
        } catch (Exception ignored) {
        }
    }

    public void pausePlayer() {
        controller.pause();
    }

    public android.content.Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    /**
     * Falls back to 0 while the StreamPlayer has no player.
     */
    public int getCurrentPlayerIndex() {
        if (getExoPlayer() != null) {
            return getExoPlayer().getCurrentMediaItemIndex();
        } else {
            return 0;
        }
    }

    public Player getPlayer() {
        return getExoPlayer();
    }

    public SimpleExoPlayer getExoPlayer() {
        return controller.getPlayer();
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    /**
     * The only accessor that checks controller for null, returning null in that case.
     */
    public DefaultTrackSelector getTrackSelector() {
        if (controller == null) {
            return null;
        }
        return controller.getTrackSelector();
    }

    public String getVideoUrl() {
        return controller.getMediaUrl();
    }

    public void resumePlayer() {
        try {
            controller.play();
        } catch (Exception ignored) {
        }
    }

    public void releasePlayer() {
        controller.release();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onProgressReport(int bufferedPercentage, float readBytes, String codec) {

        // Holds the name of the first encoder whose supported types include the video MIME type,
        // or stays empty when there is no video format or no matching encoder.
        String videoCodec = "";
        if (getExoPlayer().getVideoFormat() != null && findEncoder(getExoPlayer().getVideoFormat().sampleMimeType) != null
                && findEncoder(getExoPlayer().getVideoFormat().sampleMimeType).getName() != null) {
            videoCodec = findEncoder(getExoPlayer().getVideoFormat().sampleMimeType).getName();
        }

        String audioCodec = "";
        if (getExoPlayer().getAudioFormat() != null && findEncoder(getExoPlayer().getAudioFormat().sampleMimeType) != null
                && findEncoder(getExoPlayer().getAudioFormat().sampleMimeType).getName() != null) {
            audioCodec = findEncoder(getExoPlayer().getAudioFormat().sampleMimeType).getName();
        }

        infoText = "\n" + getContext().getString(RString.debug_buffer) +
                bufferedPercentage + " s\n" +
                getContext().getString(RString.debug_speed) +
                readBytes +
                getContext().getString(RString.debug_unit);
        // The buffer and speed lines are always present; the format lines below are appended only
        // when a video format exists.
        if (getExoPlayer() != null && getExoPlayer().getVideoFormat() != null) {

            // The data-size line divides the bitrate by 1048576 (2^20) with integer division, so a
            // bitrate of 5,000,000 shows as 4.
            infoText = infoText +
                    "\n" + getContext().getString(RString.debug_resolution) +
                    getExoPlayer().getVideoFormat().width + "x" + getExoPlayer().getVideoFormat().height +
                    "\n" + getContext().getString(RString.debug_audio) +
                    (getExoPlayer().getAudioFormat() != null ? getExoPlayer().getAudioFormat().sampleRate + "hz, " + getExoPlayer().getAudioFormat().sampleMimeType : "") +
                    "\n" + getContext().getString(RString.debug_bitrate) +
                    getExoPlayer().getVideoFormat().codecs +
                    "\n" + getContext().getString(RString.debug_frame_rate) +
                    getExoPlayer().getVideoFormat().frameRate +
                    "\n" + getContext().getString(RString.debug_decoder) +
                    codec +
                    "\n" + getContext().getString(RString.debug_video_codec) +
                    videoCodec +
                    "\n" + getContext().getString(RString.debug_audio_codec) +
                    audioCodec +
                    "\n" + getContext().getString(RString.debug_data_size) +
                    getExoPlayer().getVideoFormat().bitrate / 1048576 +
                    getContext().getString(RString.debug_unit);
        }

        lastInfo = infoText;
        listener.onDebugInfo(infoText);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void setOfflineFileId(int fileId) {
        controller.setItemIndex(fileId);
    }

    @Override
    public void setPlayer(SimpleExoPlayer player) {
        playerView.setPlayer(player);
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setStartPosition(long pos) {
        controller.setResumePosition(pos);
    }

    public void setVideoUrl(String url) {
        controller.setMediaUrl(url);
    }

    @Override
    public void onVisibilityChange(int visibility) {
        if (listener != null) listener.onVisibilityChanged(visibility);
    }

    /**
     * Listeners are registered before initialize(), so any callback the StreamPlayer raises during
     * initialization already reaches this view.
     */
    private void initPlayer() {
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();
        controller.setListener(this);
        controller.initialize();
    }

    /**
     * Inflation must come first because initPlayer uses the playerView found here.
     */
    private void inflateLayout() {
        inflate(getContext(), LayoutIds.iptv_player_view, this);
        playerView = findViewById(ViewIds.player_view);
        initPlayer();
    }


    /**
     * Scans every codec from MediaCodecList.ALL_CODECS, skips decoders and returns the first
     * encoder whose supported types match mimeType ignoring case, or null. A new list is built on
     * each call, and onProgressReport calls this up to three times per track on each report.
     */
    private static MediaCodecInfo findEncoder(String mimeType) {
        MediaCodecList mediaCodecList =
                new MediaCodecList(MediaCodecList.ALL_CODECS);
        for (int i = 0, numCodecs =
             mediaCodecList.getCodecInfos().length; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = mediaCodecList.getCodecInfos()[i];
            if (!codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }


    /**
     * Returns early in the layout editor preview, so no player is built and controller stays null.
     */
    private void init(Context context, AttributeSet attributeSet) {
        if (isInEditMode()) return;

        if (getContext() != null) {
            controller = new StreamPlayer(this);
            inflateLayout();
        }
    }

    /**
     * Receives PlayerControlView visibility values and the debug text built in onProgressReport.
     */
    public interface PlayerListener {
        void onVisibilityChanged(int visibility);
        void onDebugInfo(@Nullable final String debugInfo);
    }
}
