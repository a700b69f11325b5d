/*
 * Declares a Dagger Android injector for MyFirebaseMessagingService. Its nested factory type
 * builds such an injector for a given service instance.
 */
package firebase;

import dagger.android.AndroidInjector;

import uz.turontelecom.core.service.firebase.MyFirebaseMessagingService;

public interface MessagingServiceInjector extends AndroidInjector<MyFirebaseMessagingService> {

    interface MessagingServiceInjectorBuilder extends AndroidInjector.Factory<MyFirebaseMessagingService> {

    }

}
