package app.di.activity;

import garratix.tv.ui.activities.movie_seasons.EvviVanActivity;
import dagger.android.AndroidInjector;

/**
 * Dagger injector for EvviVanActivity; Factory creates one per activity instance.
 */
public interface EvviVanActivitySubcomponent extends AndroidInjector<EvviVanActivity> {
    interface Factory extends AndroidInjector.Factory<EvviVanActivity> {}
}
