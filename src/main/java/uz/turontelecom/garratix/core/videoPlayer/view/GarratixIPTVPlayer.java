/*
 * Wraps an ExoPlayer PlayerView in a RelativeLayout that has previous-channel, next-channel and
 * lock buttons. Construction inflates the layout, sends those buttons' clicks to onClick, and
 * creates a VideoPlayerPresenter with this view as its host. Playback calls such as
 * initializePlayer, pausePlayer and releasePlayer go to that presenter. The presenter reports
 * progress back through onProgressReport and receives this view through setProgressListener.
 * Clicks, controller visibility and stats text are passed on to the PlayerListener. The locked
 * flag links onClick and onVisibilityChange: while it is true, controller visibility changes are
 * ignored.
 */
package uz.turontelecom.garratix.core.videoPlayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;

import app.mediainfo.ui.VideoPlayerPresenter;

import uz.turontelecom.garratix.R;

public class GarratixIPTVPlayer extends RelativeLayout implements PlayerHost,
        PlayerControlView.VisibilityListener, View.OnClickListener,
        app.player3.PlayerListener {

    /**
     * Flipped by the lock button in onClick. While it is true, onVisibilityChange returns at once,
     * so the shadow, the lock button and the listener keep the state they had when locking.
     */
    private boolean locked = false;
    private PlayerView view;
    private VideoPlayerPresenter playerController;
    private ImageView shadow_back;
    private ImageButton lockHold;
    private ImageButton nextChannel;
    private ImageButton prevChannel;
    /**
     * Stays null until setPlayerListener is called. The click and visibility paths check for null,
     * but onProgressReport calls it directly, so it must be set before stats arrive.
     */
    private PlayerListener playerListener;

    public interface PlayerListener {
        void setControlsVisibility(int visibility);

        void showStats(String info);

        void onPreviousChannel();

        void onNextChannel();

        void onLockChanged(boolean locked);
    }

    public GarratixIPTVPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both constructors go through init. In the layout editor init returns before anything is
        // created, so every view and the presenter stay null there.
        init(context, attrs);
    }

    public GarratixIPTVPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void hideControls() {
    }

    private void showControls() {
    }

    private void setupViews() {
        // Registering this view sends every show or hide of the built-in controller to
        // onVisibilityChange.
        view.setControllerVisibilityListener(this);
        view.requestFocus();
        view.setUseController(true);

        // The buttons are looked up inside the PlayerView, so the ids must exist in its controller
        // layout; if one is missing, the setOnClickListener call that follows throws.
        prevChannel = view.findViewById(R.id.prevChannel);
        prevChannel.setOnClickListener(this);
        nextChannel = view.findViewById(R.id.nextChannel);
        nextChannel.setOnClickListener(this);
        lockHold = view.findViewById(R.id.control_lock);
        lockHold.setOnClickListener(this);
        // playerController is already built by init at this point, because init creates it before
        // calling initViews.
        playerController.setProgressListener(this);
        playerController.init();
    }

    private void initViews() {
        // The layout is inflated with this view as parent, so the findViewById calls below search
        // the newly added children.
        inflate(getContext(), R.layout.iptv_player_view, this);
        view = findViewById(R.id.player_view);
        shadow_back = findViewById(R.id.shadow_back);
        setupViews();
    }

    /**
     * Scans the device codec list in order and returns the first codec flagged as an encoder that
     * lists mimeType, compared ignoring case. It returns null when no codec matches.
     */
    private static MediaCodecInfo findEncoder(String mimeType) {
        int codecCount = MediaCodecList.getCodecCount();

        for (int i = 0; i < codecCount; ++i) {
            MediaCodecInfo encoderInfo = MediaCodecList.getCodecInfoAt(i);

            if (encoderInfo.isEncoder()) {
                String[] types = encoderInfo.getSupportedTypes();
                for (String type : types) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        return encoderInfo;
                    }
                }
            }
        }

        return null;
    }

    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }

        // Load the styled attributes
        if (null != attrs) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                    R.styleable.playerViewAttrs);
            attributes.recycle();
        }

        // The presenter has to exist before initViews, because setupViews registers this view on
        // it and calls its init.
        playerController = new VideoPlayerPresenter(this);
        initViews();
    }

    @Override
    public void onProgressReport(int bufferString, float speed, String container) {
        // Each name is empty when the format is null or no matching codec is found. On a match,
        // findEncoder runs twice and rescans the codec list each time.
        String videoDecoder = getMediaPlayer().getVideoFormat() == null || findEncoder(getMediaPlayer().getVideoFormat().sampleMimeType) == null ?
                "" :
                findEncoder(getMediaPlayer().getVideoFormat().sampleMimeType).getName();
        String audioDecoder = getMediaPlayer().getAudioFormat() == null || findEncoder(getMediaPlayer().getAudioFormat().sampleMimeType) == null ?
                "" :
                findEncoder(getMediaPlayer().getAudioFormat().sampleMimeType).getName();
        // Example: with bufferString 3 and speed 1.5, the text has an empty first line, then the
        // buffer label, 3 and " s", then the download label, 1.5 and the speed label.
        String infoText = "\n"
                + getContext().getString(R.string.buffer) + bufferString + " s" + "\n"
                + getContext().getString(R.string.download) + speed + getContext().getString(R.string.speed);


        // Format details are added only once a video format is known. The audio part stays empty
        // without an audio format. The bitrate uses integer division by 1048576, so 5000000 shows
        // as 4.
        if (getMediaPlayer() != null && getMediaPlayer().getVideoFormat() != null) {
            infoText += "\n"
                    + getContext().getString(R.string.videoFormat) + getMediaPlayer().getVideoFormat().width + "x" + getMediaPlayer().getVideoFormat().height + "\n"
                    + getContext().getString(R.string.audio) + (getMediaPlayer().getAudioFormat() != null ?
                    getMediaPlayer().getAudioFormat().sampleRate + "hz, " + getMediaPlayer().getAudioFormat().sampleMimeType :
                    "") + "\n"
                    + getContext().getString(R.string.codec) + getMediaPlayer().getVideoFormat().codecs + "\n"
                    + getContext().getString(R.string.frameRate) + getMediaPlayer().getVideoFormat().frameRate + "\n"
                    + getContext().getString(R.string.videoContainer) + container + "\n"
                    + getContext().getString(R.string.videoDecoder) + videoDecoder + "\n"
                    + getContext().getString(R.string.audioDecoder) + audioDecoder + "\n"
                    + getContext().getString(R.string.bitrate) + getMediaPlayer().getVideoFormat().bitrate / (1024 * 1024) + getContext().getString(R.string.speed);
        }
        playerListener.showStats(infoText);
    }

    @Override
    public void onBufferingChanged(boolean show, int percentage) {

    }

    public void resetPlaybackState() {
        playerController.resetPlaybackState();
    }

    @Override
    public void onVisibilityChange(int visibility) {
        if (playerListener == null || locked) return;
        shadow_back.setVisibility(visibility);
        lockHold.setVisibility(visibility);
        playerListener.setControlsVisibility(visibility);
    }

    public int getCurrentPlayerIndex() {
        // Falls back to 0 when the presenter has no player yet.
        return getMediaPlayer() != null ? getMediaPlayer().getCurrentMediaItemIndex() : 0;
    }

    public Player getPlayer() {
        return getMediaPlayer();
    }

    public ExoPlayer getMediaPlayer() {
        return playerController.getPlayer();
    }

    public PlayerView getPlayerView() {
        return view;
    }

    /**
     * playerController is null only when init returned early in the layout editor.
     */
    public DefaultTrackSelector getTrackSelector() {
        if (playerController == null) {
            return null;
        }

        return playerController.getTrackSelector();
    }

    public String getVideoUrl() {
        return playerController.getMediaUrl();
    }

    public void initializePlayer() {
        // Exceptions from prepare are caught here and never reach the caller; resumePlayer does
        // the same with play.
        try {
            playerController.prepare();
        } catch (Exception ignored) {

        }
    }

    public boolean isPlaying() {
        return playerController.isPlaying();
    }

    public void pausePlayer() {
        playerController.pause();
    }

    public void resumePlayer() {
        try {
            playerController.play();
        } catch (Exception ignored) {

        }
    }

    public void releasePlayer() {
        playerController.release();
    }


    @Override
    public void onClick(View v) {

        // The icon is picked from locked before it flips. Locking shows the lock icon and
        // unlocking shows the unlock icon. The listener receives the new value.
        if (v.getId() == R.id.control_lock) {
            if (locked) showControls();
            else hideControls();
            lockHold.setImageResource(locked ? R.drawable.ic_unlock_video_icon : R.drawable.ic_video_lock_icon);
            locked = !locked;
            if (playerListener != null) playerListener.onLockChanged(locked);
        }

        // The three id checks are independent, but a clicked view matches at most one of them.
        if (v.getId() == R.id.prevChannel && playerListener != null) {
            playerListener.onPreviousChannel();
        }

        if (v.getId() == R.id.nextChannel && playerListener != null) {
            playerListener.onNextChannel();
        }
    }

    public void saveState() {
        playerController.saveState();
    }


    public void saveTrackParams() {
        playerController.saveTrackParams();
    }

    public void setOfflineFileId(int id) {
        playerController.setContentId(id);
    }

    @Override
    public void setPlayer(ExoPlayer player) {
        // Attaches the given player to the PlayerView, which renders its video and drives the
        // controller from it.
        view.setPlayer(player);
    }

    public void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    public void setStartPosition(long startPosition) {
        playerController.setResumePosition(startPosition);
    }

    public void setVideoUrl(String videoUrl) {
        playerController.setMediaUrl(videoUrl);
    }

}
