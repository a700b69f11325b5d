package garratix.tv.ui.activities.iptv_player.iptv_player.iptv_player_view;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Host component of the player: receives the player instance and supplies a Context.
 */
public interface PlayerHost {
    /**
     * Attach the given player instance to this host.
     *
     * @param player the player instance
     */
    void setPlayer(SimpleExoPlayer player);

    /**
     * @return the host's Android Context
     */
    Context getContext();

    /**
     * The host's Context; IPTVPlayer returns its own view context, the same as getContext().
     */
    Context getHostContext();
}
