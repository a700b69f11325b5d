/*
 * Declares a Dagger Android injector for FavouriteFragment, together with its nested factory type.
 */
package injectors;

import app.downloads.FavouriteFragment;

import dagger.android.AndroidInjector;

public interface TrailerInjector extends AndroidInjector<FavouriteFragment> {

    interface TrailerInjectorBuilder extends AndroidInjector.Factory<FavouriteFragment> {

    }

}
