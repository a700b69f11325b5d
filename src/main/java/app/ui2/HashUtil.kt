package app.ui2

import android.app.Activity
import android.content.Context
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.StringRes
import java.security.MessageDigest

/**
 * UI helper injected into the phone screens (BaseActivity.utils, BaseScreenFragment.utils): short
 * messages to the user as toasts, plus the static helpers the presenters and players share: the
 * MD5 request signature ([hash] / [getMD5]), the Base64 form of the Payme checkout parameters
 * ([encode]) and the immersive full-screen switch of the players.
 */
class HashUtil(private val context: Context) {

    fun showMessage(message: String?) = toast(message, Toast.LENGTH_SHORT)

    fun showToast(message: String?) = toast(message, Toast.LENGTH_SHORT)

    fun showToast(@StringRes messageRes: Int) = toast(context.getString(messageRes), Toast.LENGTH_SHORT)

    fun showError(message: String?) = toast(message, Toast.LENGTH_LONG)

    fun showErrorRes(@StringRes messageRes: Int) = showError(context.getString(messageRes))

    fun showWarning(message: String?) = toast(message, Toast.LENGTH_LONG)

    fun showWarningRes(@StringRes messageRes: Int) = showWarning(context.getString(messageRes))

    /** Failures that the user is not told about go to the log only. */
    fun logError(message: String?) {
        Log.e(TAG, message ?: "")
    }

    private fun toast(message: String?, duration: Int) {
        if (message.isNullOrEmpty()) return
        Toast.makeText(context, message, duration).show()
    }

    companion object {
        private const val TAG = "HashUtil"

        /** The request signature the server checks: MD5 of [data], as 32 lowercase hex digits. */
        @JvmStatic
        fun hash(data: String): String = getMD5(data)

        @JvmStatic
        fun getMD5(data: String): String {
            val digest = MessageDigest.getInstance("MD5").digest(data.toByteArray(Charsets.UTF_8))
            val hex = StringBuilder(digest.size * 2)
            for (b in digest) {
                val v = b.toInt() and 0xFF
                if (v < 0x10) hex.append('0')
                hex.append(Integer.toHexString(v))
            }
            return hex.toString()
        }

        /** Base64 (no line breaks) of the UTF-8 bytes of [data]. */
        @JvmStatic
        fun encode(data: String): String =
            Base64.encodeToString(data.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

        /** Hides the status and navigation bars; they come back on a swipe. */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun enterFullscreen(activity: Activity) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }

        /** Leaves full screen when the activity is in it, enters it otherwise. */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun toggleFullscreen(activity: Activity) {
            val window = activity.window
            if (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            } else {
                enterFullscreen(activity)
            }
        }
    }
}
