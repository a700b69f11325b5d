/*
 * Dagger-Android injector for ActorMoviesActivity; its nested Factory creates one for each
 * activity instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.actor_movies.ActorMoviesActivity;
import dagger.android.AndroidInjector;

public interface ActorMoviesActivitySubcomponent extends AndroidInjector<ActorMoviesActivity> {
    interface Factory extends AndroidInjector.Factory<ActorMoviesActivity> {}
}
