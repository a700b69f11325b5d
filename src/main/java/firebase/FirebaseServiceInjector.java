/*
 * Declares a Dagger Android injector for MyFirebaseMessagingService1. Its nested factory type
 * builds such an injector for a given service instance.
 */
package firebase;

import dagger.android.AndroidInjector;

import uz.turontelecom.core.service.firebase.MyFirebaseMessagingService1;

public interface FirebaseServiceInjector extends AndroidInjector<MyFirebaseMessagingService1> {

    interface FirebaseServiceInjectorBuilder extends AndroidInjector.Factory<MyFirebaseMessagingService1> {

    }

}
