package broadcast

/**
 * Addresses the error broadcasts to the activity on screen. Each BaseActivity listens on
 * [action] + its own hashCode() and calls [notifyActivity] with that hashCode when it starts or
 * restarts, so the last activity to come to the front is the one that [currentAction] names.
 */
object BroadcastHelper {

    /** Prefix of the per-activity action; the receiver appends the activity's hashCode. */
    @JvmStatic
    val action: String = "uz.turontelecom.garratix.ERROR_MESSAGE_"

    /** hashCode of the activity that came to the front last; 0 before any did. */
    @Volatile
    @JvmStatic
    var activeActivityHash: Int = 0
        private set

    /** Records [hash] as the activity that error broadcasts go to. */
    @JvmStatic
    fun notifyActivity(hash: Int) {
        activeActivityHash = hash
    }

    /** The action that the front activity's receiver listens on. */
    @JvmStatic
    val currentAction: String
        get() = action + activeActivityHash

    // The phone network stack (app.di3.NetworkModule): header names it sends, and the action of its
    // 4xx error broadcast, which is [action] + the front activity's hashCode (what BaseActivity listens on).
    @JvmStatic fun broadcastPrefix(): String = action
    @JvmStatic fun messageAction(): String = activeActivityHash.toString()
    @JvmStatic fun languageHeader(): String = "locale"
    @JvmStatic fun platformHeader(): String = "type"
    @JvmStatic fun platformValue(): String = "android"
    @JvmStatic fun deviceIdHeader(): String = "device-Id"
    @JvmStatic fun deviceModelHeader(): String = "device-model"
    @JvmStatic fun osVersionHeader(): String = "device-version"
    @JvmStatic fun deviceTypeHeader(): String = "device-type"
    @JvmStatic fun appVersionHeader(): String = "app-version"
    @JvmStatic fun fcmTokenHeader(): String = "firebase-token"
    @JvmStatic fun authorizationHeader(): String = "Authorization"
}
