package dialogs

import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.auth.api.phone.SmsRetriever
import uz.turontelecom.garratix.core.sms_retriever.SmsBroadcastReceiver

/**
 * Waits for the confirmation SMS through the SMS Retriever API and hands the code in it, read by
 * [SmsBroadcastReceiver], to the screen (ConfirmCodeFragment, ConfirmCardScreen), so the user need
 * not type it.
 */
class LoadingDialog(context: Context) {

    private val context: Context = context.applicationContext

    /**
     * Listens while [owner] is alive: the receiver is registered when it is created and removed
     * when it is destroyed. Each SMS that carries a code calls [onCode] on the main thread.
     */
    fun observe(owner: LifecycleOwner, onCode: (String) -> Unit) {
        val receiver = SmsBroadcastReceiver().apply { setCodeListener(onCode) }
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(lifecycleOwner: LifecycleOwner) {
                ContextCompat.registerReceiver(
                    context, receiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                    SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED
                )
                // Without Google Play services the code is simply typed by hand.
                try {
                    SmsRetriever.getClient(context).startSmsRetriever()
                } catch (e: Exception) {
                }
            }

            override fun onDestroy(lifecycleOwner: LifecycleOwner) {
                try {
                    context.unregisterReceiver(receiver)
                } catch (e: IllegalArgumentException) {
                    // never registered
                }
                lifecycleOwner.lifecycle.removeObserver(this)
            }
        })
    }
}
