package ui.auth

import android.content.Context
import com.facebook.FacebookSdk
import uz.turontelecom.garratix.R

/**
 * Starts the Facebook SDK once per process with the app id and client token from the resources;
 * every Facebook call (token tracker, login, logout) needs it first.
 */
fun ensureFacebookSdk(context: Context) {
    if (FacebookSdk.isInitialized()) return
    FacebookSdk.setApplicationId(context.getString(R.string.facebook_app_id))
    FacebookSdk.setClientToken(context.getString(R.string.facebook_client_token))
    @Suppress("DEPRECATION")
    FacebookSdk.sdkInitialize(context.applicationContext)
}
