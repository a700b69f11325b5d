/*
 * Stores the given AppPreferences in the service's tokenManager field, which onHandleIntent reads.
 */
package uz.turontelecom.core.service.firebase;

import app.prefs.AppPreferences;

public final class DeleteFirebaseTokenServiceInjector {

    public static void setTokenManager(DeleteFirebaseTokenService service, AppPreferences tokenManager) {
        service.tokenManager=tokenManager;
    }
}
