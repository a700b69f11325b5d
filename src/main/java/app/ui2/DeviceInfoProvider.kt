package app.ui2

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import device.Md5Util

/**
 * Device facts that the phone's network stack (app.di3.NetworkModule) sends as request headers.
 */
class DeviceInfoProvider(private val context: Context) {

    /** md5("Android:MODEL:ANDROID_ID"), the same form as device.DeviceInfo. */
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String {
        val androidId = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            null
        } ?: "unknown"
        return Md5Util.md5("Android:${Build.MODEL}:$androidId")
    }

    fun getDeviceModel(): String = Build.MODEL ?: ""

    fun getOsVersion(): String = Build.VERSION.RELEASE ?: Build.VERSION.SDK_INT.toString()

    /** "tv" on a television, else "phone". */
    fun getDeviceType(): String {
        val uiMode = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        return if (uiMode?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) "tv" else "phone"
    }
}
