package garratix.tv.ui.activities.movie_player.old;

import android.content.Context;

import j5.q3_2;

/**
 * GarratixPlayer implements this and passes itself to PlaybackController, which hands the player
 * back through setPlayer.
 */
public interface PlayerHost {
    Context getContext();
    Context getApplicationContext();
    void setPlayer(q3_2 player);
}
