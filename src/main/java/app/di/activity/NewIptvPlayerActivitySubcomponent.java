/*
 * Dagger-Android injector for the new_player IPTVPlayerActivity; its Factory creates one per
 * instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.iptv_player.new_player.IPTVPlayerActivity;
import dagger.android.AndroidInjector;

public interface NewIptvPlayerActivitySubcomponent extends AndroidInjector<IPTVPlayerActivity> {
    interface Factory extends AndroidInjector.Factory<IPTVPlayerActivity> {}
}
