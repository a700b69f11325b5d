/*
 * Declares a Dagger Android injector for HomeFragment, together with its nested factory type.
 */
package injectors;

import app.downloads.HomeFragment;

import dagger.android.AndroidInjector;

public interface DialogInjector extends AndroidInjector<HomeFragment> {

    interface DialogInjectorBuilder extends AndroidInjector.Factory<HomeFragment> {

    }

}
