/*
 * Declares a Dagger Android injector for MovieCardFragment, together with its nested factory type.
 */
package injectors;

import app.moviecard.inject.MovieCardFragment;

import dagger.android.AndroidInjector;

public interface WorkerInjector extends AndroidInjector<MovieCardFragment> {

    interface WorkerInjectorBuilder extends AndroidInjector.Factory<MovieCardFragment> {

    }

}
