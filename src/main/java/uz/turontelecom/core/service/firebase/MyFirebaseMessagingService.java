/*
 * Firebase messaging service that saves each new registration token into AppPreferences.
 * tokenManager is injected in onCreate before the superclass runs. onNewToken skips saving while
 * the field is still null, but onDestroy reads it without a check. Received messages get only the
 * default handling.
 */
package uz.turontelecom.core.service.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.prefs.AppPreferences;
import dagger.android.AndroidInjection;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /*default*/ AppPreferences tokenManager;

    @Override public void onCreate() {
        AndroidInjection.inject(this);
        super.onCreate();
        new StringBuilder().append("started *").append(this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        new StringBuilder().append("destroyed *").append(this.getClass().getName());
        new StringBuilder().append("token *").append(tokenManager.getFirebaseToken());
        super.onDestroy();
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // A token that arrives before injection is dropped instead of causing a
        // NullPointerException.
        if (tokenManager != null) {
            tokenManager.setFirebaseToken(token);
        }
    }
}
