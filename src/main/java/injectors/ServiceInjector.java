/*
 * Declares a Dagger Android injector for CacheHolder, together with its nested factory type.
 */
package injectors;

import injection.CacheHolder;

import dagger.android.AndroidInjector;

public interface ServiceInjector extends AndroidInjector<CacheHolder> {

    interface ServiceInjectorBuilder extends AndroidInjector.Factory<CacheHolder> {

    }

}
