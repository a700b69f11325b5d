package garratix.tv.ui.activities.movie_player.old;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * GarratixPlayer implements this and passes itself to PlaybackController, which hands the player
 * back through setPlayer.
 */
public interface PlayerHost {
    Context getContext();
    Context getApplicationContext();
    void setPlayer(SimpleExoPlayer player);
}
