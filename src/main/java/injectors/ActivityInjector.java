/*
 * Declares a Dagger Android injector for AddCardFragment, together with its nested factory type.
 */
package injectors;

import app.addcard.AddCardFragment;

import dagger.android.AndroidInjector;

public interface ActivityInjector extends AndroidInjector<AddCardFragment> {

    interface ActivityInjectorBuilder extends AndroidInjector.Factory<AddCardFragment> {

    }

}
