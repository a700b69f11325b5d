/*
 * Drives MainActivity on a phone configuration under Robolectric against a StubServer, signed in
 * as the demo user, and checks the Profile tab's screens and the Favourites tab end to end. setUp
 * starts the server, switches to the phone setup, logs in over HTTP and stores the token in the
 * app's session preferences before any activity is built, so every test opens the app already
 * signed in. Tests reach the UI through profile() or tab() and move between fragments with open().
 * They confirm effects by asking the server directly through call() and me(). Sockets opened by
 * waitingTv() are collected so tearDown can close them before the server stops.
 */
package uz.turontelecom.garratix.ui.account

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import app.addDevice.AddDeviceByCodeScreen
import app.data.prefs.SessionFactory
import app.downloads.FavouriteFragment
import app.downloads.HistoryFragment
import app.profile.EditInfoFragment
import app.profile.ProfileFragment
import app.profile.SessionsFragment
import app.settings.SettingsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import io.socket.client.IO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import password.ui.ChangePasswordFragment
import start.Drive
import start.Drive.shows
import stubs.StubServer
import ui.auth.SignInFragment
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.ui.main.MainActivity
import uz.turontelecom.garratix.ui.splash.SplashActivity
import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicReference
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import uz.turontelecom.garratix.ui.main.fragments.profile.add_device.AddDeviceByQrCodeActivity
import java.net.URL

/** The signed-in Profile tab's jobs (labels, edit name, change password, sessions, settings, add a TV by code or QR, sign-out, history) and the Favourites tab. */
@RunWith(RobolectricTestRunner::class)
class PhoneProfileTest {
    /**
     * A new server for every test, stopped in tearDown; its baseUrl() and socketUrl() address
     * every HTTP call and TV socket.
     */
    private lateinit var server: StubServer
    /**
     * The demo user's bearer token from setUp's login; call() sends it by default, and the app
     * gets the same value through SessionFactory, so the test and the app act in one session.
     */
    private lateinit var token: String

    @Before
    fun setUp() {
        server = Drive.server()
        Drive.phone()
        token = login()
        // Stored before any activity is built, so MainActivity starts signed in; the sessions and
        // sign-out tests rely on the app and call() sharing this session.
        SessionFactory.provide(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())).setToken(token)
    }

    /**
     * Every TV socket made by waitingTv(); it is initialised with the instance, so it exists
     * before setUp or any test runs.
     */
    private val sockets = mutableListOf<io.socket.client.Socket>()

    @After
    fun tearDown() {
        // Sockets are closed before the server they are connected to stops.
        sockets.forEach { it.close() }
        server.stop()
    }

    /**
     * Sends one HTTP request and returns the body as text. For status 400 and above it reads
     * errorStream, so a refused call still yields its body (for example one containing
     * Unauthenticated) instead of throwing. auth defaults to the test's token, and null sends no
     * Authorization header. A non-null body is sent form-encoded, so callers write key=value pairs
     * joined by &.
     */
    private fun call(method: String, path: String, body: String? = null, auth: String? = token): String {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (auth != null) c.setRequestProperty("Authorization", "Bearer $auth")
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
    }

    /**
     * Logs the demo user in without a token and pulls garratix_token out of the re-serialised JSON
     * with a regex. The !! makes a refused login, whose body has no token, throw rather than
     * return an empty string. The sessions test calls it again to get a second token for the phone
     * to close.
     */
    private fun login(password: String = "demo123") =
        JsonParser.parseString(call("POST", "app/auth/login", "username=demo&password=$password", null)).toString()
            .let { Regex("\"garratix_token\":\"([^\"]+)\"").find(it)!!.groupValues[1] }

    /**
     * The signed-in user's profile as raw text, using the default token; tests look for the
     * display name or Unauthenticated in it.
     */
    private fun me() = call("GET", "app/me")

    /**
     * The fragment in front is the last visible one in the activity's list; this throws
     * NoSuchElementException if none is visible yet.
     */
    private fun FragmentActivity.current(): Fragment = supportFragmentManager.fragments.last { it.isVisible }

    /**
     * Finds the id only inside the current fragment's view, so matching ids in fragments behind it
     * are ignored; !! throws if the id is absent there.
     */
    private fun <T : View> FragmentActivity.view(id: Int): T = current().requireView().findViewById<T>(id)!!

    /**
     * Builds MainActivity through its lifecycle and sets the bottom navigation's selected item,
     * which switches to that tab's fragment.
     */
    private fun tab(item: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = item
        return activity
    }

    /**
     * Demo User only appears once the profile has loaded with setUp's token, so the wait needs
     * both the fragment and that text.
     */
    private fun profile(): MainActivity {
        val activity = tab(R.id.main_menu_action_profile)
        Drive.settle { activity.current() is ProfileFragment && activity.shows("Demo User") }
        assertTrue(activity.shows("Demo User"))
        return activity
    }

    /**
     * Clicks [button] in the current fragment, waits until a fragment of class [screen] is in
     * front, and asserts that it is.
     */
    private fun MainActivity.open(button: Int, screen: Class<out Fragment>) {
        view<View>(button).performClick()
        Drive.settle { screen.isInstance(current()) }
        assertTrue(screen.isInstance(current()))
    }

    /** Runs [action], waits for the dialog it opens and presses its save button. */
    private fun saveDialog(action: () -> Unit) {
        // The dialog that was open before [action] is remembered, so the wait passes only for a
        // new dialog and not for one left from an earlier step.
        val before = ShadowDialog.getLatestDialog()
        action()
        Drive.settle { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
        // save_dialog is the confirm button of both dialogs used here: the password change and the
        // sign-out.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.save_dialog)!!.performClick()
    }

    @Test
    fun profileButtonsAreLabelledByWhatTheyOpen() {
        val activity = profile()
        for ((button, label) in listOf(R.id.btDownloads to activity.getString(R.string.history), R.id.btHistory to "Settings",
                R.id.btSettings to "Add a TV by code", R.id.btSupport to "Sessions")) {
            assertEquals(label, activity.view<android.widget.TextView>(button).text.toString())
        }
        activity.open(R.id.btDownloads, HistoryFragment::class.java)
        // Back returns to the profile, so the second button is again in the current fragment.
        activity.onBackPressed()
        activity.open(R.id.btHistory, SettingsFragment::class.java)
    }

    @Test
    fun editingTheNameSavesItOnTheServerAndReloadsTheProfile() {
        val activity = profile()
        activity.open(R.id.ivEditInfo, EditInfoFragment::class.java)
        // The edit screen's arguments must survive being written to a parcel; a value that can't
        // be parcelled fails the test here.
        android.os.Parcel.obtain().apply { writeBundle(activity.current().requireArguments()) }.recycle()   // as saving the state does
        activity.view<EditText>(R.id.nameInput).setText("Demo Renamed")
        activity.view<View>(R.id.saveButton).performClick()
        // Saving returns to ProfileFragment; the new name is then checked both on the server
        // through me() and on screen.
        Drive.settle { activity.current() is ProfileFragment && activity.shows("Demo Renamed") }
        assertTrue(me().contains("Demo Renamed"))
        assertTrue(activity.shows("Demo Renamed"))
    }

    @Test
    fun changingThePasswordTakesTheCurrentOneFirst() {
        val activity = profile()
        activity.open(R.id.btChangePassword, ChangePasswordFragment::class.java)
        assertEquals("Current password", activity.view<EditText>(R.id.passwordInput).hint.toString())
        assertEquals("New password", activity.view<EditText>(R.id.confirmPasswordInput).hint.toString())
        // A wrong current password, wrong1, must be refused with a toast. The correct one then
        // passes through a confirm dialog and makes secret77 the password.
        activity.view<EditText>(R.id.passwordInput).setText("wrong1")
        activity.view<EditText>(R.id.confirmPasswordInput).setText("secret77")
        activity.view<View>(R.id.submitButton).performClick()
        Drive.settle { ShadowToast.shownToastCount() > 0 }
        // login throws if demo123 no longer works, so this holds only if the refused attempt
        // changed nothing.
        assertTrue(login("demo123").isNotEmpty())
        activity.view<EditText>(R.id.passwordInput).setText("demo123")
        saveDialog { activity.view<View>(R.id.submitButton).performClick() }
        assertTrue(login("secret77").isNotEmpty())
    }

    @Test
    fun sessionsListsTheOpenSessionsAndClosesOne() {
        val other = login()
        val activity = profile()
        activity.open(R.id.btSupport, SessionsFragment::class.java)
        val list = activity.view<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        Drive.settle { list.adapter?.itemCount == 1 }
        // Measuring and laying out at 480x800 makes the RecyclerView create its row views; without
        // that, getChildAt(0) would have no row to click.
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        assertTrue(activity.view<android.widget.TextView>(R.id.date_time).text.startsWith("Login: "))
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        row.findViewById<View>(R.id.deleteButton)!!.performClick()
        // Deleting the row ends the other token's session, so app/me with that token answers with
        // an error body containing Unauthenticated, which call() reads from errorStream.
        Drive.settle { call("GET", "app/me", auth = other).contains("Unauthenticated") }
        assertTrue(call("GET", "app/me", auth = other).contains("Unauthenticated"))
        // the list is loaded again and no longer shows the closed session
        Drive.settle { list.adapter?.itemCount == 0 }
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun settingsSaveTheSerialAndLanguageChoices() {
        val activity = profile()
        activity.open(R.id.btHistory, SettingsFragment::class.java)
        val prefs = (activity.current() as SettingsFragment).preferencesUtil
        // Each choice is stored at once: serialAuto sets autoNextSerial, ru starts out checked,
        // and picking en stores en.
        activity.view<View>(R.id.serialAuto).performClick()
        assertTrue(prefs.autoNextSerial)
        assertTrue(activity.view<RadioButton>(R.id.ruLang).isChecked)
        activity.view<View>(R.id.enLang).performClick()
        assertEquals("en", prefs.language)
        // Changing the language restarts the app from SplashActivity, which is the intent
        // Robolectric recorded as started next.
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** A TV showing a fresh code (and QR text) and waiting on the socket for its token, as the TV login screens do. */
    private fun waitingTv(): Triple<String, String, AtomicReference<String>> {
        // Asks the server, without a token, for a TV login: code holds the digits typed on the
        // phone, and key holds the text a QR code carries.
        val qr = JsonParser.parseString(call("POST", "tv/auth/qr", auth = null)).toString()
        val code = Regex("\"code\":\"(\\d+)\"").find(qr)!!.groupValues[1]
        val text = Regex("\"key\":\"([^\"]+)\"").find(qr)!!.groupValues[1]
        val token = AtomicReference<String>()
        // The socket acts as the TV: on connect it registers the code with a tv event, and it
        // takes its token from the token event.
        val tv = IO.socket(server.socketUrl())
        // Listeners are set before connect() so neither event is missed; the token is set on the
        // socket's thread, hence the AtomicReference.
        tv.on("token") { token.set(it[0] as String) }
        tv.on("connect") { tv.emit("tv", code) }
        tv.connect()
        sockets += tv
        return Triple(code, text, token)
    }

    @Test
    fun aTvCodeEnteredOnThePhoneSignsTheTvIn() {
        val (code, _, tvToken) = waitingTv()
        val activity = profile()
        activity.open(R.id.btSettings, AddDeviceByCodeScreen::class.java)
        // 12345 must be refused, with label_enter_correct_code shown as the input layout's error.
        activity.view<EditText>(R.id.etCode).setText("12345")
        activity.view<View>(R.id.btnEnter).performClick()
        assertEquals(activity.getString(R.string.label_enter_correct_code),
            activity.view<com.google.android.material.textfield.TextInputLayout>(R.id.etLinkCodeLayout).error)
        activity.view<EditText>(R.id.etCode).setText(code)
        activity.view<View>(R.id.btnEnter).performClick()
        Drive.settle { tvToken.get() != null }
        // The TV's token must resolve to Demo User on tv/me, which shows the phone's code bound
        // the TV to that account.
        assertTrue(call("GET", "tv/me", auth = tvToken.get()).contains("Demo User"))
    }

    @Test
    fun aScannedTvQrCodeSignsTheTvIn() {
        val (_, text, tvToken) = waitingTv()
        val activity = profile()
        activity.view<View>(R.id.btAddDevice).performClick()
        // Robolectric records the started intent without launching it, so the test builds the
        // scanner activity from that intent itself.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AddDeviceByQrCodeActivity::class.java.name, intent.component!!.className)
        val scanner = Robolectric.buildActivity(AddDeviceByQrCodeActivity::class.java, intent).setup().get()
        val view = scanner.findViewById<DecoratedBarcodeView>(R.id.barcodeScanner)!!.barcodeView
        // The scanner's private callback is read by reflection and fed the key as a decoded
        // QR_CODE result, which skips the camera; the TV must then receive a token.
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(view) as BarcodeCallback
        callback.barcodeResult(BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null))
        Drive.settle { tvToken.get() != null }
        assertTrue(call("GET", "tv/me", auth = tvToken.get()).contains("Demo User"))
    }

    @Test
    fun signOutClosesTheSessionAndShowsSignIn() {
        val activity = profile()
        // Sign-out asks for confirmation first, and saveDialog presses its save button.
        saveDialog { activity.view<View>(R.id.btLogout).performClick() }
        Drive.settle { activity.current() is SignInFragment }
        assertTrue(activity.current() is SignInFragment)
        assertTrue(me().contains("Unauthenticated"))
    }

    @Test
    fun favouritesTabListsTheAccountsFavourites() {
        // Movie 102 is toggled to a favourite on the server before the tab opens; the tab must
        // list Paris Morning and not Silk Road.
        call("POST", "tv/favourites/102/toggle")
        val activity = tab(R.id.main_menu_action_favorite)
        Drive.settle { activity.current() is FavouriteFragment && activity.shows("Paris Morning") }
        assertTrue(activity.shows("Paris Morning"))
        assertTrue(!activity.shows("Silk Road"))
    }

    @Test
    fun historyListsTheWatchedMovies() {
        // A history entry for movie 103 at position 600 is posted first, so the history screen has
        // a movie to list.
        call("POST", "app/history", "movie_id=103&position=600")
        val activity = profile()
        activity.open(R.id.btDownloads, HistoryFragment::class.java)
        Drive.settle { activity.shows("Night Shift") }
        assertTrue(activity.shows("Night Shift"))
    }
}
