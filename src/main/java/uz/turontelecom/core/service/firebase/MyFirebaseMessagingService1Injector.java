/*
 * Stores the given AppPreferences in the service's tokenManager field, read by onNewToken.
 */
package uz.turontelecom.core.service.firebase;

import app.prefs.AppPreferences;

public final class MyFirebaseMessagingService1Injector {

    public static void setTokenManager(MyFirebaseMessagingService1 service, AppPreferences tokenManager) {
        service.tokenManager=tokenManager;
    }
}
