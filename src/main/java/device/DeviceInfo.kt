package device

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import app.data.prefs.Session

/**
 * Builds a device id from the model and ANDROID_ID, or from the current time when that id is
 * unreadable.
 */
class DeviceInfo(private val appCache: Session, private val context: Context) {

    @SuppressLint("HardwareIds")
    fun getDeviceId(): String {
        // A non-null stored device id is returned as is; only otherwise is an id derived.
        return appCache.deviceId ?: run {
            // Falls back to the current time when ANDROID_ID cannot be read
            val seed = try {
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e: Exception) {
                null
            } ?: System.currentTimeMillis().toString()
            // With the time fallback the seed changes each millisecond, so repeated calls give
            // different ids.
            val deviceId = Md5Util.md5("Android:${Build.MODEL}:${seed}")
            appCache.deviceId = deviceId
            deviceId
        }
    }

    fun getManufacturer(): String = Build.MANUFACTURER

    fun getModel(): String = Build.MODEL

    fun getSdkVersion() = Build.VERSION.SDK_INT.toString()
}
