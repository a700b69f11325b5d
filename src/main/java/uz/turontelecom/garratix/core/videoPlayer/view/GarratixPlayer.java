/*
 * Wraps an ExoPlayer PlayerView in a RelativeLayout with custom seek, resize, lock and visibility
 * controls. Construction reads the useOnlineStream flag, creates an HlsPlayerPresenter with this
 * view as host, inflates the layout and wires the controls. With useOnlineStream set, the built-in
 * controller is turned off and no control is wired. Otherwise, single taps on the backward and
 * forward areas toggle the controls, and double taps seek ten seconds and show a running total.
 * Long presses start repeating seek steps on two Handlers, and touch events end them. Seeks, lock
 * and fullscreen changes, visibility and stats go to the PlaybackListener, while playback calls go
 * to the presenter.
 */
package uz.turontelecom.garratix.core.videoPlayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.mediainfo.ui.HlsPlayerPresenter;
import app.player3.PlayerListener;

import uz.turontelecom.garratix.R;

public class GarratixPlayer extends RelativeLayout implements AltPlayerHost,
        PlayerControlView.VisibilityListener, View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener, PlayerListener {

    /**
     * Stays null until setupControls runs outside stream mode; hideTimeControls and
     * showTimeControls both use it.
     */
    private ImageButton changeScreenButton = null;
    /**
     * Starts true and flips on each exo_fullscreen click; the new value goes to
     * onFullscreenChanged.
     */
    private boolean fullscreen = true;
    private PlayerView view;
    private ProgressBar progressBar;
    private ConstraintLayout controller;
    private TextView progressText;
    private ImageView shadow_back;
    /**
     * onClick moves it 0 to 1 to 2 and back to 0. Any other value is treated like 2 and resets to
     * 0.
     */
    private int resizeMode = 0; // 0 -- FIT, 1 -- FILL, 2 -- ZOOM
    private boolean locked = false;
    private ImageButton lockHold;
    private TextView tvPosition;
    private TextView txForward;
    private TextView txBackward;
    private View exoBackward;
    private View exoForward;
    /**
     * Time of the last double tap in milliseconds. A double tap less than 250 ms after it adds to
     * seekAmount instead of restarting the count at 10.
     */
    private long lastSeekTime;
    /**
     * Seconds shown in the seek bubble. Each double tap seeks 10000 ms, whatever this total is.
     */
    private int seekAmount = 0;
    private ViewGroup layoutForward;
    private ViewGroup layoutBackward;
    /**
     * Set from the first styled attribute in init before the views are built, or later by
     * setUseOnlineStream. It decides whether the built-in controller is used.
     */
    private boolean useOnlineStream;
    private ImageButton rewindButton;
    private ImageButton fastForwardButton;
    private TextView durationText;
    private FrameLayout playPauseLayout;
    private TextView positionText;
    private DefaultTimeBar timeBar;
    private HlsPlayerPresenter playerController;
    private PlaybackListener playbackListener;
    /**
     * rewinding and fastForwarding are set by onLongClick and cleared by onTouch or stopHandler.
     * Each runnable reschedules itself only while its flag is still true.
     */
    private boolean rewinding = false;
    private boolean fastForwarding = false;
    /**
     * Milliseconds reported by the next hold-to-seek tick. Each tick in either direction adds
     * 1000, and onTouch puts it back to 1000.
     */
    private int seekStep = 1000;
    private String lastInfo;
    private String infoText;
    /**
     * Handlers created with no Looper argument use the looper of the thread that constructs the
     * view.
     */
    private Handler forwardHandler = new Handler();
    private Handler rewindHandler = new Handler();
    /**
     * Flipped on every single tap before the locked check, so it changes even on taps that then
     * return early.
     */
    private Boolean visible = true;

    public GarratixPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public GarratixPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public interface PlaybackListener {
        void setControlsVisibility(int visibility);

        void showStats(String info);

        void onFullscreenChanged(boolean isFull);

        void onLockChanged(boolean locked);

        void onRewindStep(int step);

        void onFastForwardStep(int step);

        void onSeek(int ms);
    }

    public void hideController() {
        // translationY sets an absolute offset, so repeated calls move the controller down by half
        // its bottom margin only once.
        controller.animate()
                .setDuration(200)
                .translationY(((ConstraintLayout.LayoutParams) controller.getLayoutParams()).bottomMargin / 2)
                .start();
    }

    /**
     * yBy moves relative to where the controller is now, so every call shifts it by valueY again.
     * Up subtracts because screen y grows downward.
     */
    public void animateController(boolean up, float valueY) {
        if (up) {
            controller.animate().setDuration(200).yBy(-valueY).start();

        } else {
            controller.animate().setDuration(200).yBy(valueY).start();
        }
    }

    private void seekBackwardStep() {
        // Reports the current step and then grows it. With seekStep at 1000, three ticks report
        // 1000, 2000 and 3000 ms.
        int stepUsed = 0 + seekStep;
        seekStep += 1000;
        if (playbackListener != null) playbackListener.onRewindStep(stepUsed);
    }

    private void seekForwardStep() {
        // Shares seekStep with seekBackwardStep, so a hold in one direction continues the count
        // left by the other unless onTouch has reset it.
        int stepUsed = 0 + seekStep;
        seekStep += 1000;
        if (playbackListener != null) playbackListener.onFastForwardStep(stepUsed);
    }

    private void setupControls() {
        view.setControllerVisibilityListener(this);
        view.requestFocus();

        // In stream mode nothing below is looked up, so controller, lockHold, playPauseLayout,
        // changeScreenButton and the seek areas stay null.
        if (useOnlineStream) view.setUseController(false);
        else {
            changeScreenButton = view.findViewById(R.id.exo_change_screen);
            rewindButton = view.findViewById(R.id.exo_change_15_left);
            rewindButton.setOnClickListener(this);
            fastForwardButton = view.findViewById(R.id.exo_change_15_right);
            fastForwardButton.setOnClickListener(this);
            playPauseLayout = view.findViewById(R.id.exo_play_pause);
            tvPosition = view.findViewById(R.id.tvPosition);
            lockHold = view.findViewById(R.id.control_lock);
            lockHold.setOnClickListener(this);
            controller = view.findViewById(R.id.controller);

            changeScreenButton.setOnClickListener(this);

            layoutForward = view.findViewById(R.id.layoutForward);
            layoutBackward = view.findViewById(R.id.layoutBackward);

            exoBackward = view.findViewById(R.id.exo_backward);

            exoBackward.setOnClickListener(new DoubleClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onDoubleClick() {

                    if (playbackListener == null || locked) return;

                    // Quick double taps add up on screen only. For example, three double taps each
                    // within 250 ms of the last show 30 seconds, while each one seeks 10000 ms.
                    if (System.currentTimeMillis() - lastSeekTime < 250) {
                        seekAmount += 10;
                    } else {
                        seekAmount = 10;
                    }
                    lastSeekTime = System.currentTimeMillis();

                    // Resolves the theme's borderless selectable background so the tapped area
                    // shows feedback. onSingleClick removes it again by setting resource 0.
                    TypedValue outValue = new TypedValue();
                    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
                    exoBackward.setBackgroundResource(outValue.resourceId);

                    playbackListener.onSeek(-10000);

                    layoutBackward.setVisibility(VISIBLE);
                    txBackward.setText(seekAmount + getResources().getString(R.string.seconds));
                    // This Handler runs on the current thread's looper and hides the bubble 250 ms
                    // after the tap.
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            layoutBackward.setVisibility(GONE);
                        }
                    }.sendMessageDelayed(new Message(), 250);
                }

                @Override
                public void onSingleClick() {
                    visible = !visible;
                    exoBackward.setBackgroundResource(0);
                    // When locked, the check returns before any view changes, although visible has
                    // already flipped.
                    if (visible) {
                        if (playbackListener == null || locked) return;
                        shadow_back.setVisibility(View.VISIBLE);
                        playbackListener.setControlsVisibility(View.VISIBLE);
                        controller.setVisibility(View.VISIBLE);
                        playPauseLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (playbackListener == null || locked) return;
                        shadow_back.setVisibility(View.GONE);
                        playbackListener.setControlsVisibility(View.GONE);
                        controller.setVisibility(View.GONE);
                        playPauseLayout.setVisibility(View.GONE);
                    }
                }
            });
            exoForward = view.findViewById(R.id.exo_forward);
            exoForward.setOnClickListener(new DoubleClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onDoubleClick() {
                    // Mirrors the backward handler with +10000 ms and the forward bubble. Both
                    // handlers share seekAmount and lastSeekTime, so quick taps that alternate
                    // sides keep adding to one total.
                    if (playbackListener == null || locked) return;

                    if (System.currentTimeMillis() - lastSeekTime < 250) {
                        seekAmount += 10;
                    } else {
                        seekAmount = 10;
                    }
                    lastSeekTime = System.currentTimeMillis();

                    TypedValue outValue = new TypedValue();
                    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
                    exoForward.setBackgroundResource(outValue.resourceId);

                    playbackListener.onSeek(10000);

                    layoutForward.setVisibility(VISIBLE);
                    txForward.setText(seekAmount + getResources().getString(R.string.seconds));
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            layoutForward.setVisibility(GONE);
                        }
                    }.sendMessageDelayed(new Message(), 250);
                }

                @Override
                public void onSingleClick() {
                    visible = !visible;
                    exoForward.setBackgroundResource(0);
                    if (visible) {
                        if (playbackListener == null || locked) return;
                        shadow_back.setVisibility(View.VISIBLE);
                        playbackListener.setControlsVisibility(View.VISIBLE);
                        controller.setVisibility(View.VISIBLE);
                        playPauseLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (playbackListener == null || locked) return;
                        shadow_back.setVisibility(View.GONE);
                        playbackListener.setControlsVisibility(View.GONE);
                        controller.setVisibility(View.GONE);
                        playPauseLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Reached in both modes, so the presenter's reports arrive even without the custom
        // controls.
        playerController.setProgressListener(this);
        playerController.init();
    }

    public void resetPlaybackState() {
        playerController.resetPlaybackState();
    }

    /**
     * durationText, positionText and timeBar come from initViews in both modes, but
     * playPauseLayout and changeScreenButton are set only outside stream mode.
     */
    public void hideTimeControls() {
        durationText.setVisibility(View.GONE);
        positionText.setVisibility(View.GONE);
        timeBar.setVisibility(View.GONE);
        playPauseLayout.setVisibility(View.GONE);
        changeScreenButton.setVisibility(View.GONE);
    }

    public void initializePlayer() {
        try {
            playerController.prepare();
        } catch (Exception ignored) {

        }
    }

    public boolean isPlaying() {
        return playerController.isPlaying();
    }

    public void pausePlayback() {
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

    public void showTimeControls() {
        durationText.setVisibility(View.VISIBLE);
        positionText.setVisibility(View.VISIBLE);
        timeBar.setVisibility(View.VISIBLE);
        changeScreenButton.setVisibility(View.VISIBLE);
        playPauseLayout.setVisibility(View.VISIBLE);
    }

    private void initViews() {

        // The layout is inflated with this view as parent, and setupControls runs last because it
        // searches inside the PlayerView found here.
        inflate(getContext(), R.layout.player_view, this);
        view = findViewById(R.id.player_view);
        progressBar = findViewById(R.id.playerProgressBar);
        progressText = findViewById(R.id.playerProgressText);
        shadow_back = findViewById(R.id.shadow_back);
        timeBar = findViewById(R.id.exo_progress);
        durationText = findViewById(R.id.exo_duration);
        positionText = findViewById(R.id.exo_position);
        ViewGroup llSpeedInfo = findViewById(R.id.layoutControllers);
        txForward = findViewById(R.id.txForward);
        txBackward = findViewById(R.id.txBackward);
        setupControls();
    }

    public void saveState() {
        playerController.saveState();
    }


    public void saveTrackParams() {
        playerController.saveTrackParams();
    }

    /**
     * Each run makes one step and posts a new instance 100 ms later while fastForwarding stays
     * true. The loop ends on the first run after the flag is cleared.
     */
    public class FastForwardRunnable implements Runnable {
        @Override
        public void run() {
            if (fastForwarding) {
                seekForwardStep();
                forwardHandler.postDelayed(new FastForwardRunnable(), 100);
            }
        }
    }

    /**
     * Runs the same loop as FastForwardRunnable, driven by rewinding and rewindHandler.
     */
    public class RewindRunnable implements Runnable {
        @Override
        public void run() {
            if (rewinding) {
                seekBackwardStep();
                rewindHandler.postDelayed(new RewindRunnable(), 100);
            }
        }
    }

    /**
     * Returns the first codec flagged as an encoder whose supported types include mimeType,
     * compared ignoring case, or null when there is none.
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

        // Load the styled attributes and set their properties
        if (null != attrs) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                    R.styleable.playerViewAttrs);
            // Index 0 is the first attribute in playerViewAttrs. Its default of false keeps the
            // custom controls.
            useOnlineStream = attributes.getBoolean(0, false);
            attributes.recycle();
        }

        // The presenter is created before initViews because setupControls registers this view on
        // it and calls its init.
        playerController = new HlsPlayerPresenter(this);
        initViews();
    }


    @Override
    public void onProgressReport(int bufferString, float speed, String container) {
        // Each name is empty when the format is null or no encoder matches. On a match, the codec
        // list is scanned twice.
        String videoDecoder = getMediaPlayer().getVideoFormat() == null || findEncoder(getMediaPlayer().getVideoFormat().sampleMimeType) == null ? "" : findEncoder(getMediaPlayer().getVideoFormat().sampleMimeType).getName();
        String audioDecoder = getMediaPlayer().getAudioFormat() == null || findEncoder(getMediaPlayer().getAudioFormat().sampleMimeType) == null ? "" : findEncoder(getMediaPlayer().getAudioFormat().sampleMimeType).getName();
        infoText = "\n"
                + getContext().getString(R.string.buffer) + bufferString + " s" + "\n"
                + getContext().getString(R.string.download) + speed + getContext().getString(R.string.speed);
        // Details are added only with a known video format. The bitrate uses integer division by
        // 1048576, so 5000000 shows as 4.
        if (getMediaPlayer() != null && getMediaPlayer().getVideoFormat() != null) {
            infoText += "\n"
                    + getContext().getString(R.string.videoFormat) + getMediaPlayer().getVideoFormat().width + "x" + getMediaPlayer().getVideoFormat().height + "\n"
                    + getContext().getString(R.string.audio) + (getMediaPlayer().getAudioFormat() != null ? getMediaPlayer().getAudioFormat().sampleRate + "hz, " + getMediaPlayer().getAudioFormat().sampleMimeType : "") + "\n"
                    + getContext().getString(R.string.codec) + getMediaPlayer().getVideoFormat().codecs + "\n"
                    + getContext().getString(R.string.frameRate) + getMediaPlayer().getVideoFormat().frameRate + "\n"
                    + getContext().getString(R.string.videoContainer) + container + "\n"
                    + getContext().getString(R.string.videoDecoder) + videoDecoder + "\n"
                    + getContext().getString(R.string.audioDecoder) + audioDecoder + "\n"
                    + getContext().getString(R.string.bitrate) + getMediaPlayer().getVideoFormat().bitrate / (1024 * 1024) + getContext().getString(R.string.speed);
        }

        // lastInfo keeps the latest stats text after the listener has been given it.
        lastInfo = infoText;
        playbackListener.showStats(infoText);
    }

    @Override
    public void onBufferingChanged(boolean show, int percentage) {
        // The percentage shows only while buffering; for example, 45 displays as "45%".
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(percentage + "%");
        } else {
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }
    }


    @Override
    public void onVisibilityChange(int visibility) {
        // While locked, the shadow, controller and play/pause layout keep the visibility they had
        // when locked.
        if (playbackListener == null || locked) return;
        shadow_back.setVisibility(visibility);
        playbackListener.setControlsVisibility(visibility);
        controller.setVisibility(visibility);
        playPauseLayout.setVisibility(visibility);
    }

    public int getCurrentPlayerIndex() {
        // Falls back to 0 when the presenter has no player yet.
        return getMediaPlayer() != null ? getMediaPlayer().getCurrentMediaItemIndex() : 0;
    }

    public Player getPlayer() {
        return getMediaPlayer();
    }

    public SimpleExoPlayer getMediaPlayer() {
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

    public TextView getTvPosition() {
        return tvPosition;
    }

    public String getVideoUrl() {
        return playerController.getMediaUrl();
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.exo_fullscreen) {
            fullscreen = !fullscreen;
            if (playbackListener != null) playbackListener.onFullscreenChanged(fullscreen);
        }

        if (v.getId() == R.id.exo_change_screen) {
            // Cycles FIT, FILL, ZOOM and back to FIT, and sets the button icon to match each mode.
            switch (resizeMode) {
                case 0:
                    getPlayerView().setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    changeScreenButton.setImageResource(R.drawable.ic_fscreen2);
                    resizeMode = 1;
                    break;
                case 1:
                    getPlayerView().setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    changeScreenButton.setImageResource(R.drawable.ic_fscreen3);
                    resizeMode = 2;
                    break;
                default:
                    getPlayerView().setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    changeScreenButton.setImageResource(R.drawable.ic_fscreen1);
                    resizeMode = 0;
            }
        }

        if (v.getId() == R.id.control_lock) {
            // Locking hides the controller and time controls, and unlocking shows them. The icon
            // is picked from the value before the flip, and the listener gets the new value.
            if (locked) {
                controller.setVisibility(View.VISIBLE);
                showTimeControls();
            } else {
                controller.setVisibility(View.GONE);
                hideTimeControls();
            }
            lockHold.setImageResource(locked ? R.drawable.ic_lock_open : R.drawable.ic_video_lock_icon);
            locked = !locked;
            if (playbackListener != null) playbackListener.onLockChanged(locked);
        }

        // A plain click on either seek area seeks ten seconds backward or forward.
        if (v.getId() == R.id.exo_backward && playbackListener != null) {
            playbackListener.onSeek(-10000);
        }

        if (v.getId() == R.id.exo_forward && playbackListener != null) {
            playbackListener.onSeek(10000);
        }
    }

    @Override
    public boolean onLongClick(View v) {

        // The first runnable is posted at once. Returning false leaves the long press unconsumed.
        if (v.getId() == R.id.exo_ffwd) {
            fastForwarding = true;
            forwardHandler.post(new FastForwardRunnable());
        }

        if (v.getId() == R.id.exo_rew) {
            rewinding = true;
            rewindHandler.post(new RewindRunnable());
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Any down, up or cancel on the button ends the hold and resets the step to 1000. A long
        // press sets the flag after its own down event, so the loop still runs until release.
        if (v.getId() == R.id.exo_ffwd &&
                (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_CANCEL)) {
            fastForwarding = false;
            seekStep = 1000;
        }

        if (v.getId() == R.id.exo_rew &&
                (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_CANCEL)) {
            rewinding = false;
            seekStep = 1000;
        }
        return false;
    }

    public void setOfflineFileId(int id) {
        playerController.setContentId(id);
    }

    @Override
    public void setPlayer(SimpleExoPlayer player) {
        view.setPlayer(player);
    }

    public void setPlayerListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    public void setAutoControllerHide(boolean isEnabled) {
        // 5000 ms hides the controller automatically; 0 turns automatic hiding off.
        view.setControllerShowTimeoutMs(isEnabled ? 5000 : 0);
    }

    public void setUseOnlineStream(boolean useOnlineStream) {
        this.useOnlineStream = useOnlineStream;
        // Only turns controller use on or off. Controls skipped by setupControls are not looked up
        // here.
        view.setUseController(!useOnlineStream);
    }

    public void setStartPosition(long startPosition) {
        playerController.setResumePosition(startPosition);
    }

    public void setVideoUrl(String videoUrl) {
        playerController.setMediaUrl(videoUrl);
    }

    // The phone player screen drives the view through the calls below.

    /** Builds the player for the current url when there is none yet and starts it. */
    public void init() {
        initializePlayer();
    }

    public void pause() {
        pausePlayback();
    }

    public void onSave() {
        saveState();
    }

    /** Ends the hold-to-seek loops and releases the player, so the next init() plays the url set then. */
    public void stopHandler() {
        // The flags are cleared before the pending runnables are removed, so a run already in
        // progress does not post another one.
        fastForwarding = false;
        rewinding = false;
        forwardHandler.removeCallbacksAndMessages(null);
        rewindHandler.removeCallbacksAndMessages(null);
        releasePlayer();
    }

    /** Forgets the saved position and play state, so the next stream starts from its beginning. */
    public void reset() {
        resetPlaybackState();
    }

    public void show() {
        view.showController();
    }

    /** True while the controller, with its dimmed background, is on screen. */
    public boolean isBackgroundEnabled() {
        return view.isControllerVisible();
    }

    /** Picture-in-picture: the video alone, without the controller. */
    public void showPip() {
        // showNormal turns controller use back on according to useOnlineStream, without showing
        // the controller.
        view.hideController();
        view.setUseController(false);
    }

    public void showNormal() {
        view.setUseController(!useOnlineStream);
    }

}
