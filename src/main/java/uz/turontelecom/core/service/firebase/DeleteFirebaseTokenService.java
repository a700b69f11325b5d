/*
 * IntentService that resets the Firebase instance ID on its worker thread. It deletes the instance
 * ID, clears the token stored in AppPreferences, then starts MyFirebaseMessagingService1, whose
 * onCreate queues the registration job. tokenManager is filled by AndroidInjection in onCreate, so
 * it is set before any intent is handled.
 */
package uz.turontelecom.core.service.firebase;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

import app.prefs.AppPreferences;
import dagger.android.AndroidInjection;

public class DeleteFirebaseTokenService extends IntentService {
    public static final String TAG          = "TTTT ->" + DeleteFirebaseTokenService.class.getSimpleName();
    AppPreferences tokenManager;

    public DeleteFirebaseTokenService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        AndroidInjection.inject(this);
        super.onCreate();
    }

    @Override protected void onHandleIntent(@Nullable Intent intent) {
        try {
            new StringBuilder().append("onHandleIntent: ").append(tokenManager == null);
            String token = tokenManager.getFirebaseToken();
            new StringBuilder().append("Token before deletion: ").append(token);
            // deleteInstanceId blocks and can throw IOException, which is caught below; if it
            // throws, the stored token is left as it was and no service is started.
            FirebaseInstanceId.getInstance().deleteInstanceId();
            tokenManager.setFirebaseToken(null);
            String s = tokenManager.getFirebaseToken();

            new StringBuilder().append("Token deleted. Proof: ").append(s);
            startService(new Intent(getBaseContext(),MyFirebaseMessagingService1.class));
            new StringBuilder().append("New token: ").append(tokenManager.getFirebaseToken());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
