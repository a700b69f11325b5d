/*
 * Receives SMS Retriever broadcasts and pulls a numeric code out of the delivered message text,
 * handing it to the callback set through setCodeListener. A broadcast with another action, missing
 * extras, a missing status or any status other than success ends without a callback.
 */
package uz.turontelecom.garratix.core.sms_retriever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.util.regex.Pattern

class SmsBroadcastReceiver : BroadcastReceiver() {
    private var codeListener: ((String) -> Unit)? = null

    fun setCodeListener(listener: (String) -> Unit) {
        this.codeListener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras ?: return
            val status = extras[SmsRetriever.EXTRA_STATUS] as? Status ?: return

            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    val message =
                        extras[SmsRetriever.EXTRA_SMS_MESSAGE] as? String ?: return
                    getOtp(message)
                }
            }
        }
    }

    private fun getOtp(message: String) {
        // Takes the first run of six or more digits: for "code 1234567, valid 5 min" the greedy
        // match yields "1234567", while a message holding only "12345" gives no code.
        val pattern = Pattern.compile("\\d{6,}")
        val matcher = pattern.matcher(message)
        val code = if (matcher.find()) matcher.group() else null

        code?.let {
            codeListener?.invoke(it)
        }
    }
}
