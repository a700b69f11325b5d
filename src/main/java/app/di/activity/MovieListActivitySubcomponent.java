/*
 * Dagger-Android injector for MovieListActivity; its nested Factory creates one for each activity
 * instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.movie_list.MovieListActivity;
import dagger.android.AndroidInjector;

public interface MovieListActivitySubcomponent extends AndroidInjector<MovieListActivity> {
    interface Factory extends AndroidInjector.Factory<MovieListActivity> {}
}
