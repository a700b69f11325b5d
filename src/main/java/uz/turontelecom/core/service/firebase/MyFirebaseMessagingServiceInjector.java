/*
 * Stores the given AppPreferences in the service's tokenManager field, read by onNewToken and
 * onDestroy.
 */
package uz.turontelecom.core.service.firebase;

import app.prefs.AppPreferences;

public final class MyFirebaseMessagingServiceInjector {

    public static void setTokenManager(MyFirebaseMessagingService service, AppPreferences tokenManager) {
        service.tokenManager=tokenManager;
    }
}
