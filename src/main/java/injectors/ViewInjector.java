/*
 * Declares a Dagger Android injector for FilterFragment, together with its nested factory type.
 */
package injectors;

import filter.FilterFragment;

import dagger.android.AndroidInjector;

public interface ViewInjector extends AndroidInjector<FilterFragment> {

    interface ViewInjectorBuilder extends AndroidInjector.Factory<FilterFragment> {

    }

}
