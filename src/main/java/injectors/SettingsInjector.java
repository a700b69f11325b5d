/*
 * Declares a Dagger Android injector for SearchFragment, together with its nested factory type.
 */
package injectors;

import binding.SearchFragment;

import dagger.android.AndroidInjector;

public interface SettingsInjector extends AndroidInjector<SearchFragment> {

    interface SettingsInjectorBuilder extends AndroidInjector.Factory<SearchFragment> {

    }

}
