/*
 * Declares a Dagger Android injector for DeleteFirebaseTokenService. Its nested factory type
 * builds such an injector for a given service instance.
 */
package firebase;

import dagger.android.AndroidInjector;

import uz.turontelecom.core.service.firebase.DeleteFirebaseTokenService;

public interface DeleteTokenServiceInjector extends AndroidInjector<DeleteFirebaseTokenService> {

    interface DeleteTokenServiceInjectorBuilder extends AndroidInjector.Factory<DeleteFirebaseTokenService> {

    }

}
