/*
 * Dagger injector for MobileIPTVPlayerActivity, whose nested Builder acts as the AndroidInjector
 * factory creating it.
 */
package app.injection.activity;

import dagger.android.AndroidInjector;

import uz.turontelecom.garratix.ui.player.iptv.MobileIPTVPlayerActivity;

public interface MobileIPTVPlayerActivitySubcomponent extends AndroidInjector<MobileIPTVPlayerActivity> {

    interface Builder extends AndroidInjector.Factory<MobileIPTVPlayerActivity> {
    }
}
