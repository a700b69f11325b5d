/*
 * Runs the TV sign-in flows end to end under Robolectric. TvRemote holds the shared setup and the
 * driving helpers, and TvAccountTest holds the scenarios. A scenario starts at profile(), which
 * launches the splash screen, opens the root activity with the intent the splash started, and
 * focuses the Profile tab. Robolectric records started intents rather than launching them, so each
 * screen change is an explicit next or open call. Results go back to the calling screen through
 * returns. http() reaches the same server directly and acts as a phone or a second device.
 */
package garratix.tv.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.databinding.EditTextFormBinding
import app.databinding.EditTextFormBinding2
import app.databinding.MaskedInputKeypadBinding
import app.databinding.NumericKeyboardBinding
import app.databinding.TwoButtonsBinding
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import databinding.ActiveSessionsBinding
import databinding.ActivityAuthByCodeBinding
import garratix.tv.databinding.DialogRequestBinding
import garratix.tv.databinding.PageProfileBinding
import garratix.tv.ui.activities.authorization.LoginActivity
import garratix.tv.ui.activities.authorization.SingUpActivity
import garratix.tv.ui.activities.authorization.auth_options.AuthByCodeActivity
import garratix.tv.ui.activities.authorization.auth_options.AuthByPhoneActivity
import garratix.tv.ui.activities.authorization.auth_options.AuthByQrCodeActivity
import garratix.tv.ui.activities.authorization.auth_options.AuthOptionsActivity
import garratix.tv.ui.activities.authorization.auth_options.ConfirmCodeActivity
import garratix.tv.ui.activities.main_nav.RootActivityTV
import garratix.tv.ui.activities.movie_card.MovieCardActivity
import garratix.tv.ui.activities.sessions.ActiveSessionsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import raldavel.ProfilePage
import start.Drive
import start.Drive.shows
import stubs.StubServer
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.ui.splash.SplashActivity
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Drives the TV screens as a remote does (focus and the center key), from RootActivityTV's Profile page, against the stub server. */
abstract class TvRemote {
    /**
     * Filled in setUp and stopped in tearDown.
     */
    protected lateinit var server: StubServer
    /**
     * Set only by profile(), so resumeRoot and any other use of it needs profile() to have run
     * first.
     */
    protected lateinit var rootController: ActivityController<RootActivityTV>

    @Before
    fun setUp() {
        server = Drive.server()
        Drive.tv()
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)   // a remote, not a touch screen
    }

    @After
    fun tearDown() {
        server.stop()
        // Restores the static server switches that some scenarios change, so the next test starts
        // from the defaults.
        StubServer.sessionLimit = 3
        StubServer.billingPaid = false
    }

    // ---- driving ----

    protected fun settle(times: Int = 150, until: () -> Boolean = { false }) {
        // Each round moves the main looper's clock 100 ms ahead and then sleeps 100 ms of real
        // time, so work on other threads, such as calls to the server, can post back. The default
        // of 150 rounds covers at most 15 s of looper time. It stops early once until() is true,
        // and with the default until it always runs every round.
        repeat(times) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (until()) return
            Thread.sleep(100)
        }
    }

    /** Focuses the view and presses the remote's center key on it. */
    protected fun press(view: View) {
        // A view that refuses focus fails here, with the view named in the message, instead of
        // silently taking no key.
        assertTrue("$view takes focus", view.requestFocus())
        // Sends the down and then the up event to the root view, as a remote's key press does, so
        // the focused view receives it.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) view.rootView.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_DPAD_CENTER))
        // Ten rounds, about 1 s of looper time, let the click's effects run.
        settle(10)
    }

    protected fun key(view: View, code: Int) {
        // Unlike press, the view is not focused first, so the key goes to whichever view already
        // has focus.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) view.rootView.dispatchKeyEvent(KeyEvent(action, code))
        settle(10)
    }

    /**
     * Pops each recorded start intent, oldest first, so a call returns only the intents started
     * since the previous call. This is why the assertions in the scenarios see one new intent at a
     * time.
     */
    protected fun started(): List<Intent> = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()

    @Suppress("UNCHECKED_CAST")
    protected fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    protected fun <T : Activity> next(type: Class<T>): T {
        // Takes the latest matching intent. Non-matching intents are drained with it and lost, and
        // last throws when no intent matches.
        val intent = started().last { it.component!!.className == type.name }
        return open(intent)
    }

    protected fun FragmentActivity.dialog(): View? =
        supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()?.dialog?.window?.decorView

    /** Presses the dialog button that shows [label]. */
    protected fun FragmentActivity.answer(label: String) {
        // Waits up to 150 rounds for a dialog to appear before searching it.
        settle { dialog() != null }
        // Only a visible Button whose trimmed text equals the label counts. If the label is
        // missing, the assertion message lists the dialog's texts.
        val button = find(dialog()!!) { it is android.widget.Button && it.isShown && it.text.toString().trim() == label }
        assertNotNull("$label in ${Drive.texts(dialog()!!)}", button)
        press(button!!)
    }

    /**
     * Searches depth first and returns the first TextView that passes the test. Button extends
     * TextView, so buttons are found by this as well.
     */
    protected fun find(view: View, test: (android.widget.TextView) -> Boolean): android.widget.TextView? = when (view) {
        is android.widget.TextView -> view.takeIf(test)
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
        else -> null
    }

    /**
     * False both when no dialog is shown and when no text in it contains the given string.
     */
    protected fun FragmentActivity.dialogShows(text: String) = dialog()?.let { Drive.texts(it).any { t -> t.contains(text) } } == true

    /** The launched screen returns [code] to the one that started it. */
    protected fun Activity.returns(caller: Activity, code: Int) {
        // Checks that the screen finished with the expected code, then delivers that result to the
        // caller. The launching intent matches the result to the caller's request.
        assertTrue(isFinishing)
        assertEquals(code, shadowOf(this).resultCode)
        shadowOf(caller).receiveResult(intent, code, null)
        settle(10)
    }

    protected fun profile(): ProfilePage {
        // The splash activity is built only so that it starts the next screen, whose intent then
        // opens the root activity.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = started().last()
        rootController = Robolectric.buildActivity(RootActivityTV::class.java, next).setup()
        rootController.get().findViewById<View>(R.id.rbProfile)!!.requestFocus()   // a focused tab opens its page
        // Waits until the Profile page is attached and visible. single() then fails unless exactly
        // one such page exists.
        settle { rootController.get().supportFragmentManager.fragments.any { it is ProfilePage && it.isVisible } }
        return rootController.get().supportFragmentManager.fragments.filterIsInstance<ProfilePage>().single()
    }

    /** The screen's layout root, which its binding binds. */
    protected fun Activity.content(): View = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

    /**
     * Binds the page's current view again on each call, so the binding always reflects the page's
     * present view.
     */
    protected fun ProfilePage.binding() = PageProfileBinding.bind(requireView())

    protected fun authOptions(page: ProfilePage): AuthOptionsActivity {
        press(page.binding().playButton)
        return next(AuthOptionsActivity::class.java)
    }

    /**
     * Signs in with a user name and password: it opens the password login, submits the form,
     * dismisses the dialog with OK, and passes the 9873 result to the login options.
     */
    protected fun signIn(page: ProfilePage, name: String = "viewer", password: String = "viewer123"): AuthOptionsActivity {
        val options = authOptions(page)
        press(options.findViewById(R.id.dialogTitleText)!!)
        val login = next(LoginActivity::class.java)
        val form = EditTextFormBinding.bind(login.content())
        form.firstInput.setText(name)
        form.secondInput.setText(password)
        press(form.submitButton)
        login.answer("OK")
        login.returns(options, 9873)
        return options
    }

    protected fun resumeRoot() {
        // Pausing and resuming the root runs its lifecycle callbacks again. The scenarios then
        // expect the Profile page to show the new sign-in state.
        rootController.pause().resume()
        settle(10)
    }

    protected fun http(method: String, path: String, token: String? = null, form: String? = null): JsonObject {
        // Opens a new connection to the stub server for each call.
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (token != null) c.setRequestProperty("Authorization", "Bearer $token")
        // The body is sent as written, without URL-encoding, so callers pass only plain values.
        if (form != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        // Error responses are read from the error stream, so a 4xx body is parsed the same way.
        // Every body must be a JSON object.
        val body = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        return JsonParser.parseString(body).asJsonObject
    }

    /**
     * Each call logs in through the TV endpoint and so opens one more session for the account.
     */
    protected fun otherDeviceToken(login: String = "viewer", password: String = "viewer123") =
        http("POST", "tv/auth/login", form = "username=$login&password=$password").getAsJsonObject("data").get("garratix_token").asString

    protected fun sessions(token: String) = http("GET", "tv/sessions", token).getAsJsonArray("data")
}

/** TV sign-in from the Profile page: the login options, QR / code / phone / password login, sign-up, sessions, sign-out. */
@RunWith(RobolectricTestRunner::class)
class TvAccountTest : TvRemote() {

    // ---- jobs ----

    @Test
    fun loginOptionsAreReachedByRemoteAndKeysOnlyMoveFocus() {
        // Opening the login options starts the QR login screen at once, and that intent is the
        // only one recorded.
        val options = authOptions(profile())
        assertEquals(listOf(AuthByQrCodeActivity::class.java.name), started().map { it.component!!.className })
        val b = TwoButtonsBinding.bind(options.content())
        b.firstButton.requestFocus()
        // Moving focus down with the remote starts nothing, since only the center key activates an
        // option.
        key(b.firstButton, KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue(started().isEmpty())
        // Each option opens its own screen: the container opens code login, firstButton opens
        // phone login, and dialogTitleText opens password login.
        press(b.buttonsContainer)
        assertEquals(listOf(AuthByCodeActivity::class.java.name), started().map { it.component!!.className })
        press(b.firstButton)
        assertEquals(listOf(AuthByPhoneActivity::class.java.name), started().map { it.component!!.className })
        press(b.dialogTitleText)
        assertEquals(listOf(LoginActivity::class.java.name), started().map { it.component!!.className })
    }

    @Test
    fun loginByNameShowsThePrizeAndTheProfile() {
        val page = profile()
        val options = authOptions(page)
        press(options.findViewById(R.id.dialogTitleText)!!)
        val login = next(LoginActivity::class.java)
        val form = EditTextFormBinding.bind(login.content())
        // A user name that does not exist keeps the login screen open and shows an error toast.
        form.firstInput.setText("view")
        form.secondInput.setText("viewer123")
        press(form.submitButton)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("6"))
        assertFalse(login.isFinishing)
        form.firstInput.setText("viewer")
        press(form.submitButton)
        // A correct login first shows a prize dialog, which must be answered before the screen
        // returns 9873.
        settle { login.dialogShows("You won 30 days") }
        assertTrue(login.dialogShows("You won 30 days"))
        login.answer("OK")
        login.returns(options, 9873)
        assertTrue(options.isFinishing)
        resumeRoot()
        settle { rootController.get().shows("TV Viewer") }
        assertEquals(View.VISIBLE, page.binding().authorizedViewsGroup.visibility)
        // On failure, the message lists every text on the root screen.
        assertTrue(Drive.texts(rootController.get().window.decorView).toString(), rootController.get().shows("TV Viewer"))
        assertTrue(rootController.get().shows("ID: 100002"))
    }

    @Test
    fun overTheSessionLimitASessionIsClosedAndTheLoginRetried() {
        // With a limit of 1, the second device's login fills the only session before the TV signs
        // in.
        StubServer.sessionLimit = 1
        val other = otherDeviceToken()
        val options = authOptions(profile())
        press(options.findViewById(R.id.dialogTitleText)!!)
        val login = next(LoginActivity::class.java)
        val form = EditTextFormBinding.bind(login.content())
        form.firstInput.setText("viewer")
        form.secondInput.setText("viewer123")
        press(form.submitButton)
        // Over the limit, the login screen opens the active sessions screen instead of finishing.
        settle { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val sessionsScreen = next(ActiveSessionsActivity::class.java)
        val list = ActiveSessionsBinding.bind(sessionsScreen.content()).sessionsList
        settle { list.childCount > 0 }
        press(list.getChildAt(0))
        // Confirming the delete dialog closes the chosen session, and the sessions screen returns
        // 144 to the login screen.
        sessionsScreen.answer("Удалить")
        sessionsScreen.returns(login, 144)
        settle { login.dialog() != null }
        // The login is retried, and after its dialog is dismissed the screen carries the 9873
        // sign-in result.
        login.answer("OK")
        assertEquals(9873, shadowOf(login).resultCode)
        // The only listed session belonged to the other device, so its token is now refused with
        // 401.
        assertEquals(401, (URL(server.baseUrl() + "tv/me").openConnection() as HttpURLConnection).apply { setRequestProperty("Authorization", "Bearer $other") }.responseCode)
    }

    @Test
    fun qrLoginReceivesTheTokenForTheRenewedCode() {
        val options = authOptions(profile())
        // The options screen has already started QR login, so the test opens it from that recorded
        // intent.
        val qr = open<AuthByQrCodeActivity>(started().last { it.component!!.className == AuthByQrCodeActivity::class.java.name })
        settle { qr.viewModel.getQrCodeText() != null }
        val first = qr.viewModel.getQrCodeText()!!
        settle { qr.socket.connected() }
        // Moving the looper clock 60 s ahead makes the screen renew its code, and the test then
        // waits for a text that differs from the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        settle { qr.viewModel.getQrCodeText() != first }
        val renewed = qr.viewModel.getQrCodeText()!!
        assertNotEquals(first, renewed)
        // Logs in as the phone app, whose token confirms a device code.
        val phone = http("POST", "app/auth/login", form = "username=demo&password=demo123").getAsJsonObject("data").get("garratix_token").asString
        // The server expects only the code, which is the last path segment of the QR text.
        assertEquals(200, http("POST", "app/devices/by-code", phone, "code=" + renewed.substringAfterLast('/')).get("code").asInt)
        // The QR screen finishes by itself once the server hands over the token for the renewed
        // code.
        settle { qr.isFinishing }
        qr.returns(options, 9873)
        assertTrue(options.isFinishing)
    }

    @Test
    fun codeLoginReceivesTheToken() {
        val options = authOptions(profile())
        press(options.findViewById(R.id.buttonsContainer)!!)
        val screen = next(AuthByCodeActivity::class.java)
        val code = ActivityAuthByCodeBinding.bind(screen.content()).codeText
        settle { screen.viewModel.getQrCodeText() != null }
        // The code shown on screen is the same text the view model holds.
        assertEquals(screen.viewModel.getQrCodeText(), code.text.toString())
        val phone = http("POST", "app/auth/login", form = "username=demo&password=demo123").getAsJsonObject("data").get("garratix_token").asString
        http("POST", "app/devices/by-code", phone, "code=${code.text}")
        settle { screen.isFinishing }
        screen.returns(options, 9873)
        assertTrue(options.isFinishing)
    }

    @Test
    fun phoneLoginTakesTheSmsCodeAndRefusesAWrongOne() {
        val page = profile()
        val options = authOptions(page)
        press(options.findViewById(R.id.firstButton)!!)
        val phoneScreen = next(AuthByPhoneActivity::class.java)
        val phone = MaskedInputKeypadBinding.bind(phoneScreen.content())
        phone.maskedInput.setText("900000001")   // demo's number
        press(phone.actionButton)
        // Waits until the server has sent an SMS code, which the confirm screen is then opened to
        // take.
        settle { StubServer.lastSmsCode != null }
        val confirm = next(ConfirmCodeActivity::class.java)
        val code = NumericKeyboardBinding.bind(confirm.content())
        val sms = StubServer.lastSmsCode!!
        // Picks a code certain to differ from the sent one, so the confirm screen must stay open.
        code.maskedInput.setText(if (sms == "000000") "111111" else "000000")
        press(code.confirmButton)
        assertFalse(confirm.isFinishing)
        code.maskedInput.setText(sms)
        press(code.confirmButton)
        settle { confirm.isFinishing }
        // Results go back one screen at a time, from the confirm screen to the phone screen and
        // then to the options screen.
        confirm.returns(phoneScreen, 9873)
        phoneScreen.returns(options, 9873)
        assertTrue(options.isFinishing)
        resumeRoot()
        settle { rootController.get().shows("Demo User") }
        assertTrue(rootController.get().shows("Demo User"))   // the number's own account, not a new one
    }

    @Test
    fun signUpFromTheLoginFormSignsIn() {
        val options = authOptions(profile())
        press(options.findViewById(R.id.dialogTitleText)!!)
        val login = next(LoginActivity::class.java)
        // The description text on the login form opens sign-up.
        press(login.findViewById(R.id.formDescriptionText)!!)
        val signUp = next(SingUpActivity::class.java)
        val form = EditTextFormBinding2.bind(signUp.content())
        form.firstInput.setText("newviewer")
        form.secondInput.setText("New Viewer")
        form.thirdInput.setText("new@127.0.0.1")
        form.fourthInput.setText("secret1")
        press(form.submitButton)
        settle { signUp.dialogShows("Registration is complete") }
        signUp.answer("Продолжить")
        // Sign-up returns 200 to the login screen, which then finishes with 9873 as though the
        // user had logged in.
        signUp.returns(login, 200)
        assertTrue(login.isFinishing)
        assertEquals(9873, shadowOf(login).resultCode)
        // A direct login with the new credentials confirms that the account was stored with its
        // full name.
        assertEquals("New Viewer", http("POST", "tv/auth/login", form = "username=newviewer&password=secret1")
            .getAsJsonObject("data").getAsJsonObject("me").get("full_name").asString)
    }

    @Test
    fun profileSessionsDeleteAllOthers() {
        val page = profile()
        val other = otherDeviceToken()
        signIn(page)
        resumeRoot()
        // Pressing yearText on the signed-in Profile page opens the sessions screen.
        press(page.binding().yearText)
        val screen = next(ActiveSessionsActivity::class.java)
        val b = ActiveSessionsBinding.bind(screen.content())
        // Two sessions are listed: the other device's, opened before sign-in, and this TV's.
        settle { b.sessionsList.childCount == 2 }
        assertEquals(2, b.sessionsList.childCount)
        press(b.deleteAllButton)
        screen.answer("Удалить")
        // Deleting every other session closes the screen with 144, and the other device's token is
        // then refused.
        assertTrue(screen.isFinishing)
        assertEquals(144, shadowOf(screen).resultCode)
        assertEquals(401, (URL(server.baseUrl() + "tv/me").openConnection() as HttpURLConnection).apply { setRequestProperty("Authorization", "Bearer $other") }.responseCode)
    }

    @Test
    fun signOutAsksThenClosesTheSession() {
        val page = profile()
        signIn(page)
        resumeRoot()
        val root = rootController.get()
        settle { root.shows("ID: 100002") }
        assertTrue(root.shows("ID: 100002"))
        press(page.binding().btnLogout)
        // The sign-out question is the most recent DialogFragment on the root activity.
        val dialog = DialogRequestBinding.bind(root.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView())
        assertEquals("Sign out", dialog.titleText.text.toString())
        assertEquals("Do you want to sign out?", dialog.messageText.text.toString())
        assertEquals("Cancel", dialog.cancelButton.text.toString())
        press(dialog.confirmButton)
        settle { page.binding().unauthorizedViewsGroup.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, page.binding().unauthorizedViewsGroup.visibility)
        assertTrue(page.binding().authorizedViewsGroup.visibility != View.VISIBLE)
        assertFalse(root.shows("TV Viewer") || root.shows("ID: 100002"))   // the name and ID go with the signed-in views
        // After sign-out, the only session left is the one this line's otherDeviceToken call just
        // opened, so the TV's session was closed.
        assertEquals(1, sessions(otherDeviceToken()).size())
    }

    @Test
    fun movieCardSignInPromptOpensTheLoginOptionsWhenTheSessionEnded() {
        val page = profile()
        signIn(page)
        http("DELETE", "tv/sessions", otherDeviceToken())   // signed out from another device
        MovieCardActivity.start(rootController.get(), "Silk Road", null, 102, null)
        val card = next(MovieCardActivity::class.java)
        settle { card.findViewById<View>(R.id.radioButton)!!.isShown }
        // Pressing radioButton with an ended session shows a prompt to sign in.
        press(card.findViewById(R.id.radioButton)!!)
        settle { card.dialogShows("Authorization required") }
        card.answer("Sign in")
        // Answering the prompt starts the login options and no other screen.
        assertEquals(listOf(AuthOptionsActivity::class.java.name), started().map { it.component!!.className })
    }
}
