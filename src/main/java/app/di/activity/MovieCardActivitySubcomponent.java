/*
 * Dagger-Android injector for MovieCardActivity; its nested Factory creates one for each activity
 * instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.movie_card.MovieCardActivity;
import dagger.android.AndroidInjector;

public interface MovieCardActivitySubcomponent extends AndroidInjector<MovieCardActivity> {
    interface Factory extends AndroidInjector.Factory<MovieCardActivity> {}
}
