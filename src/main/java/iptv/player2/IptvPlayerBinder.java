/*
 * Injects an IpTvViewModel by assigning it directly to the activity's viewModel field, replacing
 * any earlier value.
 */
package iptv.player2;

import garratix.tv.ui.activities.iptv_player.new_player.IPTVPlayerActivity;

import iptv.player.IpTvViewModel;

public final class IptvPlayerBinder {
    public static void bindViewModel(IPTVPlayerActivity dest, IpTvViewModel value) {
        dest.viewModel = value;
    }
}
