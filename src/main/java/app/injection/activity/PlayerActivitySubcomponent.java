/*
 * Dagger injector for PlayerActivity; the nested Builder is the factory that creates it.
 */
package app.injection.activity;

import dagger.android.AndroidInjector;

import uz.turontelecom.garratix.ui.player.video.PlayerActivity;

public interface PlayerActivitySubcomponent extends AndroidInjector<PlayerActivity> {

    interface Builder extends AndroidInjector.Factory<PlayerActivity> {
    }
}
