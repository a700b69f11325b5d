package app.timing

import android.os.Handler
import android.os.Looper

/** Posts [block] to a new Handler on the calling thread's looper after [duration] ms and returns that handler. */
fun runDelayed(duration: Long, block: Runnable): Handler =
    Handler().apply { postDelayed(block, duration) }

/**
 * Runs [block] on the main thread after [durationMs].
 * Exceptions thrown by [block] are swallowed.
 */
fun runDelayedOnMain(durationMs: Long, block: () -> Unit) {
    // A new Handler on the main looper is used on every call, so block runs on the main thread
    // whichever thread calls this.
    Handler(Looper.getMainLooper()).postDelayed({
        // Only Exception subclasses are caught; an Error still propagates.
        try {
            block()
        } catch (e: Exception) {
        }
    }, durationMs)
}
