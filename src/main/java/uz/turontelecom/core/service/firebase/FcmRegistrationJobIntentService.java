/*
 * JobIntentService queued by MyFirebaseMessagingService1 each time that service is created;
 * onHandleWork is empty, so each queued intent completes without doing anything.
 */
package uz.turontelecom.core.service.firebase;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

public class FcmRegistrationJobIntentService extends JobIntentService {

    public static void enqueue(Context context, Intent intent) {
        // JobIntentService expects one fixed job ID per service class, here 42.
        enqueueWork(context,FcmRegistrationJobIntentService.class, 42, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
    }
}
