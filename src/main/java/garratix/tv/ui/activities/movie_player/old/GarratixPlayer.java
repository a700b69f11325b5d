/*
 * A RelativeLayout that hosts an ExoPlayer PlayerView and delegates playback to a
 * PlaybackController it creates during construction, passing itself as the controller's host and
 * playback listener. Lifecycle calls such as prepare, play, pause, release and state saving go
 * straight to the controller. The controller reports back through setPlayer, onProgressReport,
 * onBufferingChanged and onVisibilityChange. Button clicks and these reports are forwarded to one
 * PlayerEventListener, which several paths call without a null check, so setPlayerListener must
 * come first. Holding the rewind or forward button starts a task that repeats every 100 ms with a
 * growing step until a touch event stops it.
 */
package garratix.tv.ui.activities.movie_player.old;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.player.PlaybackController;

import garratix.tv.utils.views.GarratixTvImageView;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.player3.PlayerListener;

import res.LayoutIds;
import res.R_color;
import res.RString;
import res.ViewIds;

public class GarratixPlayer extends RelativeLayout implements
        PlayerHost,
        PlayerControlView.VisibilityListener,
        View.OnClickListener,
        View.OnLongClickListener,
        View.OnTouchListener,
        PlayerListener {

    /**
     * Made visible while the controller reports buffering and gone otherwise.
     */
    protected ProgressBar progressBar;
    private PlaybackController controller;
    private PlayerView playerView;
    private DefaultTimeBar timeBar;
    private PlayerEventListener listener;
    private AppCompatTextView titleView;
    private AppCompatTextView subtitleView;
    private AppCompatTextView captionView;
    /**
     * Enabled only for serial content through setIsSerial; their clicks reach onPreviousClicked
     * and onNextClicked.
     */
    public GarratixTvImageView previousButton, nextButton;
    /**
     * These flags keep the repeating seek tasks alive. A long click sets one, and the next touch
     * down, up or cancel on the same button clears it.
     */
    private boolean fastForwarding = false;
    private boolean rewinding = false;
    /**
     * The step reported by the next repeating seek. It starts at 1000, grows by 1000 per tick and
     * is shared by both directions, so ticks report 1000, 2000, 3000 until a touch resets it.
     */
    private int seekStep = 1000;
    /**
     * Created with no looper argument, so both handlers run the seek tasks on the thread that
     * built this view.
     */
    private Handler rewindHandler = new Handler();
    private Handler fastForwardHandler = new Handler();
    private String infoText;

    /**
     * Both constructors end in init, so a view inflated from XML is fully wired once it is
     * constructed.
     */
    public GarratixPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GarratixPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void seekForward() {
        // The position restarts at zero on each call, so the value reported is the current step,
        // not an absolute position; the step grows only after it is read.
        int position = 0;
        position += seekStep;
        seekStep += 1000;
        if (listener != null) listener.onSeekForward(position);
    }

    private void seekBackward() {
        // Uses the same growing step as seekForward, reported through onSeekBack.
        int position = 0;
        position += seekStep;
        seekStep += 1000;
        if (listener != null) listener.onSeekBack(position);
    }

    private void initController() {
        // Registers this view for visibility and playback callbacks before initialize, so any
        // callback raised by initialize already finds it registered.
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();
        controller.setPlaybackListener(this);
        controller.initialize();
    }

    private void bindViews() {
        // Inflates the layout into this view first; every later lookup searches inside the
        // PlayerView. initController runs after the lookups because controller callbacks use
        // progressBar.
        inflate(getContext(), LayoutIds.r0, this);
        playerView = findViewById(ViewIds.k2);
        timeBar = playerView.findViewById(ViewIds.W0);
        TextView durationView = playerView.findViewById(ViewIds.T0);
        TextView positionView = playerView.findViewById(ViewIds.V0);
        previousButton = playerView.findViewById(ViewIds.g0);
        nextButton = playerView.findViewById(ViewIds.b0);
        titleView = playerView.findViewById(ViewIds.h4);
        subtitleView = playerView.findViewById(ViewIds.i4);
        captionView = playerView.findViewById(ViewIds.d4);
        progressBar = playerView.findViewById(ViewIds.o2);
        initController();
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // When the time bar gains focus, its played part and scrubber switch to the focus colour,
        // and they switch back when it loses focus.
        timeBar.setOnFocusChangeListener((view, hasFocus) -> applyScrubberColor(view, hasFocus));
    }

    private void applyScrubberColor(View view, boolean hasFocus) {
        // A focused time bar uses R_color.j and an unfocused one uses R_color.f.
        int color = ContextCompat.getColor(getContext(), hasFocus ? R_color.j : R_color.f);
        timeBar.setPlayedColor(color);
        timeBar.setScrubberColor(color);
    }

    /**
     * Scans the device codec list in order and returns the first encoder whose supported types
     * match the MIME type, ignoring case; it returns null when none matches.
     */
    private static MediaCodecInfo findEncoder(String mimeType) {
        int mCodecCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < mCodecCount; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (info.isEncoder()) {
                String[] types = info.getSupportedTypes();
                for (String type : types) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    private void init() {
        // In a layout editor no controller or views are set up, so the delegating methods must not
        // be called there.
        if (isInEditMode()) return;
        if (getContext() != null) {
            controller = new PlaybackController(this);
            bindViews();
        }
    }

    public void savePlaybackState() {
        controller.savePlaybackState();
    }

    public void saveTrackParameters() {
        controller.saveTrackParameters();
    }

    /**
     * Keeps the most recent info text that was sent to the listener.
     */
    private String lastInfo;

    @Override
    public void onProgressReport(int bufferedSize, float packetSize, String networkSpeed) {
        // Each encoder name stays empty when its track has no format or no local encoder matches
        // its MIME type.
        String videoEncoderList = "";
        String audioEncoderList = "";
        if (getExoPlayer().getVideoFormat() != null) {
            if (findEncoder(getExoPlayer().getVideoFormat().sampleMimeType) != null)
                videoEncoderList = findEncoder(getExoPlayer().getVideoFormat().sampleMimeType).getName();
        }
        if (getExoPlayer().getAudioFormat() != null) {
            if (findEncoder(getExoPlayer().getAudioFormat().sampleMimeType) != null)
                audioEncoderList = findEncoder(getExoPlayer().getAudioFormat().sampleMimeType).getName();
        }
        // Buffered time in seconds and packet size are always included; the video block below is
        // added only when a video format exists.
        infoText = "" +
                "\n" + getContext().getString(RString.d) + bufferedSize + " s" +
                "\n" + getContext().getString(RString.g) + packetSize + getContext().getString(RString.J);

        if (getExoPlayer() != null && getExoPlayer().getVideoFormat() != null)
            infoText = infoText.concat("\n" + getContext().getString(RString.Q) + getExoPlayer().getVideoFormat().width + "x" + getExoPlayer().getVideoFormat().height +
                    "\n" + getContext().getString(RString.a) + (getExoPlayer().getAudioFormat() != null ? getExoPlayer().getAudioFormat().sampleRate + "hz, " + getExoPlayer().getAudioFormat().sampleMimeType : "") +
                    "\n" + getContext().getString(RString.f) + getExoPlayer().getVideoFormat().codecs +
                    "\n" + getContext().getString(RString.h) + getExoPlayer().getVideoFormat().frameRate +
                    "\n" + getContext().getString(RString.O) + networkSpeed +
                    "\n" + getContext().getString(RString.P) + videoEncoderList +
                    "\n" + getContext().getString(RString.b) + audioEncoderList +
                    "\n" + getContext().getString(RString.c) + (getExoPlayer().getVideoFormat().bitrate/(1024*1024)) + getContext().getString(RString.J));

        lastInfo = infoText;
        // The full text goes to the listener on every report.
        listener.onInfoChanged(lastInfo);
    }

    @Override
    public void onBufferingChanged(boolean show, int msgId) {
        // msgId plays no part; only show decides whether progressBar is shown or removed from
        // layout.
        if(show){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisibilityChange(int seconds) {
        // Forwards the int from PlayerControlView's visibility callback unchanged as
        // onSeekChanged.
        if (listener != null) listener.onSeekChanged(seconds);
    }

    @Override
    public Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

    public int getCurrentPlayerIndex() {
        // Returns 0 when the controller has no player yet, so callers always get a usable index.
        if (getExoPlayer() != null) {
            return getExoPlayer().getCurrentMediaItemIndex();
        }
        return 0;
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

    public DefaultTrackSelector getTrackSelector() {
        // Unlike the other getters, this one tolerates a missing controller, as in edit mode, and
        // returns null.
        if (controller == null) return null;
        return controller.getTrackSelector();
    }

    public String getVideoUrl() {
        return controller.getUrl();
    }

    public void resetPlaybackState() {
        controller.resetPlaybackState();
    }

    @Override
    public void onClick(View view) {
        // Play, next and previous call the listener directly. The two skip buttons check it first
        // and ask for a relative jump of -10000 or +10000.
        if (view.getId() == ViewIds.Y0) {
            listener.onPlayClicked();
        } else if (view.getId() == ViewIds.b0) {
            listener.onNextClicked();
        } else if (view.getId() == ViewIds.g0) {
            listener.onPreviousClicked();
        } else if (view.getId() == ViewIds.X0) {
            if (listener == null) return;
            listener.onSkipRequested(-10000);
        } else if (view.getId() == ViewIds.U0) {
            if (listener == null) return;
            listener.onSkipRequested(10000);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long click on the rewind or forward control starts its repeating task at once. The
        // task then keeps itself going while its flag stays set.
        if (view.getId() == ViewIds.X0) {
            rewinding = true;
            rewindHandler.post(new RewindSeekTask());
        }
        if (view.getId() == ViewIds.U0) {
            fastForwarding = true;
            fastForwardHandler.post(new ForwardSeekTask());
        }
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A down, up or cancel touch on either seek button stops that direction's task and resets
        // the shared step to 1000. Returning false lets normal click handling go on.
        if (view.getId() == ViewIds.X0 &&
                (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_CANCEL)) {
            rewinding = false;
            seekStep = 1000;
        }
        if (view.getId() == ViewIds.U0 &&
                (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_CANCEL)) {
            fastForwarding = false;
            seekStep = 1000;
        }
        return false;
    }

    public void initializePlayer() {
        // Exceptions from prepare are caught and dropped, so a failed prepare leaves no trace for
        // the caller.
        try {
            controller.prepare();
        } catch (Exception e) {}
    }

    public boolean isPlaying() {
        return controller.isPlayWhenReady();
    }

    public void pausePlayer() {
        controller.pause();
    }

    public void setIsSerial(boolean isSerial) {
        // Previous and next stay usable only for serial content.
        previousButton.setEnabled(isSerial);
        nextButton.setEnabled(isSerial);
    }

    public void setOfflineFileId(int profile) {
        controller.setProfile(profile);
    }

    @Override
    public void setPlayer(SimpleExoPlayer player) {
        // The controller calls this to attach the player it built to the PlayerView.
        playerView.setPlayer(player);
    }

    public void setPlayerListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    public void setStartPosition(long position) {
        controller.setResumePosition(position);
    }

    public void resumePlayer() {
        try {
            controller.play();
        } catch (Exception e) {}
    }

    public void releasePlayer() {
        controller.release();
    }

    public void restartPlayer() {
        try {
            controller.reinitialize();
        } catch (Exception e) {}
    }

    public void setMediaInfo(String url, @Nullable String extensionUrl) {
        // The caption view shows the extension URL text, which may be null.
        controller.setUrl(url);
        captionView.setText(extensionUrl);
    }

    public void setMetadata(String url, String title, String subtitle, @Nullable String extensionUrl) {
        // Stores the URL in the controller and fills the title, subtitle and caption views.
        controller.setUrl(url);
        titleView.setText(title);
        subtitleView.setText(subtitle);
        captionView.setText(extensionUrl);
    }

    public class RewindSeekTask implements Runnable {
        @Override
        public void run() {
            // Each run seeks once and then posts a new instance 100 ms later. Clearing the flag
            // ends the chain at the next run.
            if (rewinding) {
                seekBackward();
                rewindHandler.postDelayed(new RewindSeekTask(), 100);
            }
        }
    }

    public class ForwardSeekTask implements Runnable {
        @Override
        public void run() {
            // Mirrors RewindSeekTask, seeking forward on fastForwardHandler.
            if (fastForwarding) {
                seekForward();
                fastForwardHandler.postDelayed(new ForwardSeekTask(), 100);
            }
        }
    }

    public interface PlayerEventListener {
        void onNextClicked();
        void onPlayClicked();
        void onPreviousClicked();
        void onSeekForward(int position);
        void onSeekBack(int position);
        void onSeekChanged(int seconds);
        void onSkipRequested(int position);
        void onInfoChanged(String s);
    }
}
