/*
 * Declares a Dagger Android injector for TvPageFragment, together with its nested factory type.
 */
package injectors;

import tv.TvPageFragment;

import dagger.android.AndroidInjector;

public interface SplashInjector extends AndroidInjector<TvPageFragment> {

    interface SplashInjectorBuilder extends AndroidInjector.Factory<TvPageFragment> {

    }

}
