/*
 * Declares a Dagger Android injector for CategoryPagerFragment, together with its nested factory
 * type.
 */
package injectors;

import tv.CategoryPagerFragment;

import dagger.android.AndroidInjector;

public interface MainInjector extends AndroidInjector<CategoryPagerFragment> {

    interface MainInjectorBuilder extends AndroidInjector.Factory<CategoryPagerFragment> {

    }

}
