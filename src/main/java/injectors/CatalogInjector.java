/*
 * Declares a Dagger Android injector for UnauthorizedFragment, together with its nested factory
 * type.
 */
package injectors;

import app.downloads.UnauthorizedFragment;

import dagger.android.AndroidInjector;

public interface CatalogInjector extends AndroidInjector<UnauthorizedFragment> {

    interface CatalogInjectorBuilder extends AndroidInjector.Factory<UnauthorizedFragment> {

    }

}
