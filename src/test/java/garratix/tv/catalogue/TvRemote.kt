package garratix.tv.catalogue

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import garratix.tv.ui.activities.main_nav.RootActivityTV
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.Drive
import start.Drive.shows
import uz.turontelecom.garratix.ui.splash.SplashActivity

// What the TV job tests share: the launcher's RootActivityTV, the activities it starts, and a remote's presses.

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

internal fun root(): RootActivityTV {
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    val root = Robolectric.buildActivity(RootActivityTV::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    Drive.settle { root.shows("Top rated") }
    return root
}

/** The next activity of [type] that the app started (a preload start is passed over), opened. */
internal fun <T : Activity> started(type: Class<T>): T {
    var intent: Intent? = null
    Drive.settle {
        intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .firstOrNull { it.component?.className == type.name && !it.getBooleanExtra("FOR_PRElOAD", false) }
        intent != null
    }
    assertNotNull("${type.simpleName} started", intent)
    return Robolectric.buildActivity(type, intent).setup().get()
}

internal fun <T : View> Activity.find(id: Int): T = findViewById<T>(id)!!
internal fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

/** A remote's press: focus on the view, then the centre key through the window. */
internal fun press(view: View) {
    view.requestFocus()
    val target = if (view.isFocused) view.rootView else view
    target.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
    target.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
    idle()
}

/** A remote's down key on the focused view; one that nothing handles moves the focus down, as the window does. */
internal fun down(view: View) {
    if (!view.rootView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))) view.focusSearch(View.FOCUS_DOWN)?.requestFocus(View.FOCUS_DOWN)
    view.rootView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN))
    idle()
}

internal fun View.withText(text: String): TextView? = when {
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
    else -> null
}

/** The list item (a RecyclerView's child) that shows [text]. */
internal fun View.item(text: String): View {
    var v: View = withText(text) ?: throw AssertionError("no item \"$text\" in ${Drive.texts(this)}")
    while (v.parent !is RecyclerView) v = v.parent as View
    return v
}

internal fun Activity.item(text: String) = window.decorView.item(text)
