/*
 * Runs as a single JUnit test that serves as the program's entry point. It starts a StubServer,
 * points garratix.api.url at it, and sets the device to a phone or a TV from the device property.
 * It then follows the launch intent through up to five activities and prints the visible fragments
 * and texts of the last one. Each hop builds the activity from the previous intent, idles the
 * looper for about three seconds, and takes the next intent that activity started.
 */
package start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer

/**
 * The program's start (README): runs the stand-in server, points the app's setting at it, then
 * starts the manifest's launcher activity as a phone (-Ddevice=phone, the default) or a TV
 * (-Ddevice=tv) would, follows the activities it opens and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    fun start() {
        // Any value other than tv, including no value at all, means a phone.
        val tv = System.getProperty("device", "phone") == "tv"
        val server = StubServer.start(0)
        System.setProperty("garratix.api.url", server.baseUrl())
        // The finally block stops the server on an early return or an exception as well.
        try {
            val app = RuntimeEnvironment.getApplication()
            // On a TV, +television adds the television UI mode to the 640x360 landscape
            // configuration from @Config.
            if (tv) RuntimeEnvironment.setQualifiers("+television")
            val pm = shadowOf(app.packageManager)
            pm.setSystemFeature(PackageManager.FEATURE_LEANBACK, tv)
            for (f in listOf(PackageManager.FEATURE_TOUCHSCREEN, PackageManager.FEATURE_TELEPHONY,
                    PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_LOCATION_GPS)) {
                // The phone features are the opposite of leanback: all on for a phone, all off for
                // a TV.
                pm.setSystemFeature(f, !tv)
            }
            println("App: ${app.javaClass.name} (device: ${if (tv) "tv" else "phone"}, server: ${server.baseUrl()})")
            // This is null when the manifest declares no launcher activity, and the run then ends
            // after printing a note.
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            if (intent == null) {
                println("The manifest has no launcher activity in the build yet.")
                return
            }
            var activity: Activity? = null
            var hops = 0
            // hops++ < 5 caps the walk at five activities, so activities that keep starting one
            // another still end the loop.
            while (intent != null && hops++ < 5) {
                val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                val started = Robolectric.buildActivity(cls, intent).setup().get()
                settle()
                intent = shadowOf(started).nextStartedActivity
                // A started activity that finishes itself without opening another (a preload) is skipped.
                if (started.isFinishing && intent == null && activity != null) {
                    // Takes the next intent queued by the last kept activity and moves on.
                    // activity stays unchanged, so the printed screen is never a self-finishing
                    // one, except when it is the very first activity, which has nothing earlier to
                    // fall back on.
                    intent = shadowOf(activity).nextStartedActivity
                    continue
                }
                activity = started
            }
            activity?.let { printScreen(it) }
        } finally {
            server.stop()
        }
    }

    /**
     * Thirty passes of idle followed by a 100 ms sleep, about three seconds, with no early exit.
     */
    private fun settle() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    private fun printScreen(activity: Activity) {
        println("Activity: ${activity.javaClass.name}")
        if (activity is FragmentActivity) printFragments(activity.supportFragmentManager.fragments, "  ")
        println("Visible texts:")
        printTexts(activity.window.decorView)
    }

    private fun printFragments(fragments: List<Fragment>, indent: String) {
        for (f in fragments) {
            // An invisible fragment is skipped together with its child fragments.
            if (!f.isVisible) continue
            println("${indent}Fragment: ${f.javaClass.name}")
            printFragments(f.childFragmentManager.fragments, "$indent  ")
        }
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        // Blank texts are left out, but the walk still goes into every visible child.
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
