/*
 * Declares a Dagger Android injector for MovieDetailFragment, together with its nested factory
 * type.
 */
package injectors;

import injection.MovieDetailFragment;

import dagger.android.AndroidInjector;

public interface TvInjector extends AndroidInjector<MovieDetailFragment> {

    interface TvInjectorBuilder extends AndroidInjector.Factory<MovieDetailFragment> {

    }

}
