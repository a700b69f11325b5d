/*
 * Declares a Dagger Android injector for HistoryFragment, together with its nested factory type.
 */
package injectors;

import app.downloads.HistoryFragment;

import dagger.android.AndroidInjector;

public interface OrderInjector extends AndroidInjector<HistoryFragment> {

    interface OrderInjectorBuilder extends AndroidInjector.Factory<HistoryFragment> {

    }

}
