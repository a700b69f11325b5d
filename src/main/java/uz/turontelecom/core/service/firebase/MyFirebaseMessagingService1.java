/*
 * Second messaging service, started by DeleteFirebaseTokenService after the instance ID is
 * deleted. Each time it is created, it injects tokenManager and queues
 * FcmRegistrationJobIntentService. New tokens are saved to AppPreferences once the field is
 * injected.
 */
package uz.turontelecom.core.service.firebase;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.prefs.AppPreferences;
import dagger.android.AndroidInjection;

public class MyFirebaseMessagingService1 extends FirebaseMessagingService {

    /*default*/ AppPreferences tokenManager;

    @Override public void onCreate() {
        AndroidInjection.inject(this);
        super.onCreate();

        // Runs after injection and super.onCreate, so one job is queued per creation of the
        // service.
        enqueueRegistrationJob();
        new StringBuilder().append("started *").append(this.getClass().getName());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        if (tokenManager != null) {
            tokenManager.setFirebaseToken(token);
        }
    }

    public void enqueueRegistrationJob() {
        Intent intent = new Intent(this, FcmRegistrationJobIntentService.class);
        FcmRegistrationJobIntentService.enqueue(this, intent);
    }
}
