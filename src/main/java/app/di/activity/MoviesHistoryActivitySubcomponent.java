/*
 * Dagger-Android injector for MoviesHistoryActivity; its nested Factory creates one for each
 * activity instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.movie_list.MoviesHistoryActivity;
import dagger.android.AndroidInjector;

public interface MoviesHistoryActivitySubcomponent extends AndroidInjector<MoviesHistoryActivity> {
    interface Factory extends AndroidInjector.Factory<MoviesHistoryActivity> {}
}
