/*
 * Dagger-Android injector for the iptv_player IPTVPlayerActivity; its Factory creates one per
 * instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.iptv_player.IPTVPlayerActivity;
import dagger.android.AndroidInjector;

public interface IptvPlayerActivitySubcomponent extends AndroidInjector<IPTVPlayerActivity> {
    interface Factory extends AndroidInjector.Factory<IPTVPlayerActivity> {}
}
