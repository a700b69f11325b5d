package app.ui2

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import device.DeviceInfo

/**
 * Device facts that the phone's network stack (app.di3.NetworkModule) sends as request headers.
 */
class DeviceInfoProvider(private val context: Context, private val deviceInfo: DeviceInfo) {

    /** The device id as device.DeviceInfo gives it. */
    fun getDeviceId(): String = deviceInfo.getDeviceId()

    fun getDeviceModel(): String = deviceInfo.getModel()

    fun getOsVersion(): String = Build.VERSION.RELEASE ?: Build.VERSION.SDK_INT.toString()

    /** "tv" on a television, else "phone". */
    fun getDeviceType(): String {
        val uiMode = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        return if (uiMode?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) "tv" else "phone"
    }
}
