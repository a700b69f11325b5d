package app.logging

/**
 * Arguments are still built at each call site even though nothing is written.
 */
object DebugLog {
    // Logging is disabled; calls are no-ops.
    fun log(tag: String, message: String) {
    }
}
