/*
 * Declares a Dagger Android injector for ModuleFragment, together with its nested factory type.
 */
package injectors;

import injection.ModuleFragment;

import dagger.android.AndroidInjector;

public interface PlayerInjector extends AndroidInjector<ModuleFragment> {

    interface PlayerInjectorBuilder extends AndroidInjector.Factory<ModuleFragment> {

    }

}
