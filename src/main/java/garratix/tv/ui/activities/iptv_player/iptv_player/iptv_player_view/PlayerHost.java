package garratix.tv.ui.activities.iptv_player.iptv_player.iptv_player_view;

import android.content.Context;

import j5.q3_2;

/**
 * Host component of the player: receives the player instance and supplies a Context.
 */
public interface PlayerHost {
    /**
     * Attach the given player instance to this host.
     *
     * @param player the player instance
     */
    void setPlayer(q3_2 player);

    /**
     * @return the host's Android Context
     */
    Context getContext();

    /**
     * The host's Context; IPTVPlayer returns its own view context, the same as getContext().
     */
    Context getHostContext();
}
