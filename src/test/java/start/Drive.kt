package start

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import java.net.HttpURLConnection
import java.net.URL

/** What the job tests share: the stand-in server, a phone or TV device, and driving the main looper. */
object Drive {
    /** Starts the stand-in server on a free port and points the app's address setting at it. */
    fun server(): StubServer {
        val server = StubServer.start(0)
        System.setProperty("garratix.api.url", server.baseUrl())
        return server
    }

    private val phoneFeatures = listOf(PackageManager.FEATURE_TOUCHSCREEN, PackageManager.FEATURE_TELEPHONY,
        PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_LOCATION_GPS)

    fun phone() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        for (f in phoneFeatures) pm.setSystemFeature(f, true)
    }

    fun tv() {
        RuntimeEnvironment.setQualifiers("+land-television")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
    }

    /** Runs the main looper for five seconds, or until [until] holds, up to fifteen (network answers come on other threads, slower on a busy machine). */
    fun settle(until: (() -> Boolean)? = null) {
        repeat(if (until == null) 50 else 150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until?.invoke() == true) return
            Thread.sleep(100)
        }
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun Activity.shows(text: String) = texts(window.decorView).any { it.contains(text) }

    /** A request to the stand-in server (as [token]'s user, a form body if given); answers its `data` object, else the whole answer. */
    fun call(server: StubServer, token: String?, method: String, path: String, form: String? = null): JsonObject {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (token != null) c.setRequestProperty("Authorization", "Bearer $token")
        if (form != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        val body = (if (c.responseCode < 400) c.inputStream else c.errorStream).reader().readText()
        return JsonParser.parseString(body).asJsonObject.let { if (it["data"].isJsonObject) it["data"].asJsonObject else it }
    }
}
