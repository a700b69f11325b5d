/*
 * Declares a Dagger Android injector for SettingsFragment, together with its nested factory type.
 */
package injectors;

import app.settings.SettingsFragment;

import dagger.android.AndroidInjector;

public interface SearchInjector extends AndroidInjector<SettingsFragment> {

    interface SearchInjectorBuilder extends AndroidInjector.Factory<SettingsFragment> {

    }

}
