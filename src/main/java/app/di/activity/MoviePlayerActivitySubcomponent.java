/*
 * Dagger-Android injector for MoviePlayerActivity; its nested Factory creates one for each
 * activity instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.movie_player.MoviePlayerActivity;
import dagger.android.AndroidInjector;

public interface MoviePlayerActivitySubcomponent extends AndroidInjector<MoviePlayerActivity> {
    interface Factory extends AndroidInjector.Factory<MoviePlayerActivity> {}
}
