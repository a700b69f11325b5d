/*
 * Declares a Dagger Android injector for CardsScreen, together with its nested factory type.
 */
package injectors;

import app.addcard.CardsScreen;

import dagger.android.AndroidInjector;

public interface FragmentInjector extends AndroidInjector<CardsScreen> {

    interface FragmentInjectorBuilder extends AndroidInjector.Factory<CardsScreen> {

    }

}
