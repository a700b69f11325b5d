/*
 * Dagger-Android injector for MoviePlayerActivity2 in new_player; its nested Factory creates one
 * for each activity instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.movie_player.new_player.MoviePlayerActivity2;
import dagger.android.AndroidInjector;

public interface NewMoviePlayerActivitySubcomponent extends AndroidInjector<MoviePlayerActivity2> {
    interface Factory extends AndroidInjector.Factory<MoviePlayerActivity2> {}
}
