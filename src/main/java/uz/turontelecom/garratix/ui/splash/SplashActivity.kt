/*
 * Runs once at launch to pick the first real screen and then closes itself. It first copies a
 * saved access token into the session cache when the cache has none, and makes the status bar
 * transparent. It then sorts the device by system features. Leanback devices, and devices with
 * none of touchscreen, telephony, camera and GPS, go to the TV root. Devices with all four go to
 * StartActivity when the screen is landscape. All other devices follow the saved device type
 * preference, and a dialog asks for it when it is missing. Each branch sets isTvLayout before
 * navigating.
 */
package uz.turontelecom.garratix.ui.splash

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.data.prefs.Session
import app.dialog.DeviceTypeDialog
import helpers.DisplayMetricsHelper
import javax.inject.Inject
import garratix.tv.ui.activities.main_nav.RootActivityTV
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.ui.base.base.BaseActivity
import uz.turontelecom.garratix.ui.start.StartActivity

class SplashActivity : BaseActivity(R.layout.activity_splash) {

    /**
     * initViews reads the token from it first, so it has to be injected before initViews runs.
     */
    @Inject
    lateinit var appCacheData: Session

    /**
     * Intents inside the dialog listener use this, because there plain this would mean the
     * listener object.
     */
    val activityContext: Context get() = this

    override fun onVisible() {}

    override fun initViews() {

        // The token is restored only when the cache holds none and preferences hold a non-empty
        // one.
        if (appCacheData.token.isNullOrEmpty()) {
            val tokenFromPrefs = preferencesUtil.accessToken
            if (!tokenFromPrefs.isNullOrEmpty()) {
                appCacheData.setToken(tokenFromPrefs)
            }
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)

        val packageManager = packageManager
        val isTV = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

        // True only when all four features are present.
        val isMobile = packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN) &&
                packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) &&
                packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) &&
                packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)

        // True only when none of the four is present. A device with some but not all, such as a
        // tablet with a touchscreen and camera but no telephony, fails both checks and reaches the
        // final else branch.
        val hasNoOptionalFeatures =
            !packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN) &&
                    !packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) &&
                    !packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) &&
                    !packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)

        // Leanback wins even on a device that also has all four phone features.
        if (isTV || hasNoOptionalFeatures) {
            appCacheData.isTvLayout = true
            val intent = Intent(activityContext, RootActivityTV::class.java)
            startNextActivity(intent)
        } else if (isMobile) {
            val screenWidth = DisplayMetricsHelper.screenWidth(this)
            val screenHeight = DisplayMetricsHelper.screenHeight(this)

            // A full-featured device held in landscape, for example 1920 by 1080, sets isTvLayout
            // true but still opens StartActivity, not the TV root.
            if (screenWidth > screenHeight) {
                appCacheData.isTvLayout = true
                val intent = Intent(activityContext, StartActivity::class.java)
                startNextActivity(intent)
            } else {
                appCacheData.isTvLayout = false
                // Only "mobile" and "tv" navigate. Any other value, including none, shows the
                // chooser and returns, so the splash stays open behind the dialog.
                when (preferencesUtil.deviceType) {
                    "mobile" -> {
                        val intent = Intent(activityContext, StartActivity::class.java)
                        startNextActivity(intent)
                    }
                    "tv" -> {
                        val intent = Intent(activityContext, RootActivityTV::class.java)
                        startNextActivity(intent)
                    }
                    else -> {
                        showDeviceDialog()
                        return
                    }
                }
                finish(); overridePendingTransition(
                R.anim.fade_in,
                R.anim.fade_out
            )
            }
        } else {
            appCacheData.isTvLayout = false
            // Same choice as the portrait branch, used for devices that match neither feature
            // profile.
            when (preferencesUtil.deviceType) {
                "mobile" -> {
                    val intent = Intent(activityContext, StartActivity::class.java)
                    startNextActivity(intent)
                }
                "tv" -> {
                    val intent = Intent(activityContext, RootActivityTV::class.java)
                    startNextActivity(intent)
                }
                else -> {
                    showDeviceDialog()
                    return
                }
            }
            finish();overridePendingTransition(
            R.anim.fade_in,
            R.anim.fade_out
        )
        }
    }

    override fun onHidden() {}

    override fun releaseResources() {}

    /**
     * The chosen type is saved before navigating, so the next launch takes the preference branch
     * and skips the dialog. An unrecognised value returns without navigating.
     */
    private fun showDeviceDialog() {
        val dialog = DeviceTypeDialog(this, object : DeviceTypeDialog.OnDeviceTypeSelectionListener {
            override fun onDeviceTypeSelected(deviceType: String) {
                preferencesUtil.deviceType = deviceType
                val nextIntent = when (deviceType) {
                    "mobile" -> Intent(activityContext, StartActivity::class.java)
                    "tv" -> Intent(activityContext, RootActivityTV::class.java)
                    else -> return
                }
                startNextActivity(nextIntent);finish(); overridePendingTransition(
                R.anim.fade_in,
                R.anim.fade_out
            )
            }
        })
        // A transparent window background leaves only the dialog's own layout visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * Closes the splash right after starting the target, so Back does not return to it, and
     * applies a fade between the two screens.
     */
    fun startNextActivity(intent: Intent) {
        startActivity(intent)
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
