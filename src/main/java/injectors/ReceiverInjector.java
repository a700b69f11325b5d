/*
 * Declares a Dagger Android injector for ConfirmCardScreen, together with its nested factory type.
 */
package injectors;

import app.addcard.ConfirmCardScreen;

import dagger.android.AndroidInjector;

public interface ReceiverInjector extends AndroidInjector<ConfirmCardScreen> {

    interface ReceiverInjectorBuilder extends AndroidInjector.Factory<ConfirmCardScreen> {

    }

}
