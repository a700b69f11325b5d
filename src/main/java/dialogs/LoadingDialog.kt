package dialogs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Waits for the confirmation SMS through the SMS Retriever API and hands the 6-digit code in it to
 * the screen (ConfirmCodeFragment, ConfirmCardScreen), so the user need not type it.
 */
class LoadingDialog(context: Context) {

    private val context: Context = context.applicationContext

    /**
     * Listens while [owner] is alive: the receiver is registered when it is created and removed
     * when it is destroyed. Each SMS that carries a code calls [onCode] on the main thread.
     */
    fun observe(owner: LifecycleOwner, onCode: (String) -> Unit) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context?, intent: Intent?) {
                if (intent?.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
                val extras = intent.extras ?: return
                @Suppress("DEPRECATION")
                val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
                if (status.statusCode != CommonStatusCodes.SUCCESS) return
                val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return
                CODE.find(message)?.value?.let(onCode)
            }
        }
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

    private companion object {
        /** Six digits standing alone in the message. */
        val CODE = Regex("(?<!\\d)\\d{6}(?!\\d)")
    }
}
