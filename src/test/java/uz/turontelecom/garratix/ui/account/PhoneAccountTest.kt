/*
 * Drives MainActivity's Profile tab on a Robolectric phone against a StubServer. Each test types
 * into the visible fragment's fields, clicks its buttons and polls until the expected fragment,
 * dialog or text appears. StubServer's static fields expose the last SMS code, the phone it went
 * to and the last reset password, so tests can read what a user would receive. Some steps call the
 * server directly through post() to fill a session slot or to prove that new credentials log in.
 */
package uz.turontelecom.garratix.ui.account

import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.profile.ProfileFragment
import com.facebook.FacebookActivity
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import signup2.SignUpFragment
import start.Drive
import start.Drive.shows
import stubs.StubServer
import ui.auth.ConfirmCodeFragment
import ui.auth.SignInFragment
import ui.auth.SignInFragment2
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.ui.main.MainActivity
import uz.turontelecom.garratix.ui.signIn.sessionList.SessionActivity
import java.net.HttpURLConnection
import java.net.URL

/** The phone account jobs from MainActivity's Profile tab: sign-in by SMS code and by password, the session limit, sign-up, password reset. */
@RunWith(RobolectricTestRunner::class)
class PhoneAccountTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Drive.server()
        Drive.phone()
    }

    @After
    fun tearDown() {
        server.stop()
        // These fields are static and outlive each test, so the limit is put back to 3 and the
        // recorded SMS and password values to null.
        StubServer.sessionLimit = 3
        StubServer.lastSmsCode = null
        StubServer.lastSmsPhone = null
        StubServer.lastResetPassword = null
    }

    /**
     * The last visible fragment is the current screen; last throws if no fragment is visible.
     */
    private fun FragmentActivity.current(): Fragment = supportFragmentManager.fragments.last { it.isVisible }

    /**
     * Searches only the current fragment's view, and the !! fails the test when that screen lacks
     * the id.
     */
    private fun <T : View> FragmentActivity.view(id: Int): T = current().requireView().findViewById<T>(id)!!

    /**
     * Selecting the profile menu item while signed out leads to SignInFragment, which every test
     * waits for before it acts.
     */
    private fun profileTab(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.main_menu_action_profile
        Drive.settle { activity.current() is SignInFragment }
        return activity
    }

    /**
     * Types the phone number, ticks the agreement box and taps sign in, then waits for
     * ConfirmCodeFragment.
     */
    private fun askCode(activity: MainActivity, phone: String) {
        activity.view<EditText>(R.id.etPhone).setText(phone)
        activity.view<CheckBox>(R.id.cbAgreement).isChecked = true
        activity.view<View>(R.id.btSignIn).performClick()
        Drive.settle { activity.current() is ConfirmCodeFragment }
    }

    /**
     * Does not wait; each caller settles on the result it expects.
     */
    private fun confirm(activity: MainActivity, code: String) {
        activity.view<EditText>(R.id.etCode).setText(code)
        activity.view<View>(R.id.btConfirm).performClick()
    }

    /**
     * Sends a form POST with no token and returns the raw body. For statuses of 400 and above it
     * reads errorStream, so error answers come back too.
     */
    private fun post(path: String, body: String): String {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(body.toByteArray()) }
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
    }

    @Test
    fun signInByPhoneCodeOpensTheProfileAndAWrongCodeIsRefused() {
        val activity = profileTab()
        askCode(activity, "+998 90 000 00 01")   // demo's number
        // The server records the number as 900000001: the typed +998 90 000 00 01 without its
        // country code and spaces.
        assertEquals("900000001", StubServer.lastSmsPhone)
        val code = StubServer.lastSmsCode
        // Picks a code sure to differ from the real one: 222222 when the real code is 111111,
        // otherwise 111111.
        confirm(activity, if (code == "111111") "222222" else "111111")
        Drive.settle { activity.view<TextInputLayout>(R.id.tilPassword).error != null }
        // A wrong code is reported through the error of the tilPassword layout on the confirm
        // screen.
        assertEquals(activity.getString(R.string.label_error_code), activity.view<TextInputLayout>(R.id.tilPassword).error)
        confirm(activity, code)
        Drive.settle { activity.current() is ProfileFragment && activity.shows("Demo User") }
        assertTrue(activity.current() is ProfileFragment)
        assertTrue(activity.shows("Demo User"))   // the number's own account, not a new one
    }

    @Test
    fun signInByUsernameAndPasswordOpensTheProfile() {
        val activity = profileTab()
        usernameForm(activity)
        activity.view<EditText>(R.id.etUsername).setText("demo")
        activity.view<EditText>(R.id.etPassword).setText("demo123")
        activity.view<View>(R.id.btSignIn).performClick()
        Drive.settle { activity.current() is ProfileFragment && activity.shows("Demo User") }
        assertTrue(activity.current() is ProfileFragment)
        assertTrue(activity.shows("Demo User"))
    }

    @Test
    fun overTheSessionLimitAClosedSessionLetsTheSameCodeSignIn() {
        // With a limit of one, the direct code and confirm calls sign 901234567 in once, which
        // fills the only slot before the app tries.
        StubServer.sessionLimit = 1
        post("app/auth/code", "phone=901234567")
        post("app/auth/confirm", "phone=901234567&code=" + StubServer.lastSmsCode)
        val activity = profileTab()
        askCode(activity, "+998 90 123 45 67")
        // Records the dialog shown before confirming, so the wait can tell when a new dialog
        // appears.
        val before = ShadowDialog.getLatestDialog()
        confirm(activity, StubServer.lastSmsCode)
        Drive.settle { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        // The session-limit dialog's save_dialog button starts SessionActivity rather than signing
        // in.
        dialog.findViewById<View>(R.id.save_dialog)!!.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SessionActivity::class.java.name, intent.component!!.className)
        val sessions = Robolectric.buildActivity(SessionActivity::class.java, intent).setup().get()
        val list = sessions.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.REC_VIEW3)!!
        // Measures and lays out the list at 480x800 so that the RecyclerView creates child views
        // for its rows.
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        Drive.settle { list.childCount > 0 }
        // The row showing stub, stub, 1 is the session opened by the direct calls above.
        assertTrue(sessions.shows("stub, stub, 1"))
        list.getChildAt(0).findViewById<View>(R.id.deleteButton)!!.performClick()
        Drive.settle { !sessions.shows("stub, stub, 1") }
        sessions.finish()
        // Confirms the same code again once the session is deleted; this time it must reach
        // ProfileFragment.
        activity.view<View>(R.id.btConfirm).performClick()
        Drive.settle { activity.current() is ProfileFragment }
        assertTrue(activity.current() is ProfileFragment)
    }

    private fun usernameForm(activity: MainActivity) {
        activity.view<View>(R.id.btLoginWithUsername).performClick()
        Drive.settle { activity.current() is SignInFragment2 }
    }

    @Test
    fun signUpFromTheUsernameFormMakesAnAccountThatCanSignIn() {
        val activity = profileTab()
        usernameForm(activity)
        activity.view<View>(R.id.btSignUp).performClick()
        Drive.settle { activity.current() is SignUpFragment }
        activity.view<EditText>(R.id.loginInput).setText("nodir")
        activity.view<EditText>(R.id.fullNameInput).setText("Nodir Aliev")
        // phoneInput takes an e-mail-style value here.
        activity.view<EditText>(R.id.phoneInput).setText("nodir@127.0.0.1")
        activity.view<EditText>(R.id.passwordInput).setText("secret77")
        activity.view<EditText>(R.id.repeatPasswordInput).setText("secret77")
        activity.view<View>(R.id.signUpButton).performClick()
        // nodir has five characters, so sign-up is refused with the minimum-length toast before
        // any request; nodir77 then passes.
        assertEquals(activity.getString(R.string.login_need_minimum_6_sign), ShadowToast.getTextOfLatestToast())
        activity.view<EditText>(R.id.loginInput).setText("nodir77")
        val before = ShadowDialog.getLatestDialog()
        activity.view<View>(R.id.signUpButton).performClick()
        Drive.settle { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
        assertTrue(ShadowDialog.getLatestDialog() !== before)
        // A garratix_token in the direct login answer shows that the account was created with this
        // password.
        assertTrue(post("app/auth/login", "username=nodir77&password=secret77").contains("garratix_token"))
    }

    @Test
    fun resetPasswordFromTheUsernameFormSetsANewPassword() {
        val activity = profileTab()
        usernameForm(activity)
        activity.view<View>(R.id.btForgotPassword).performClick()
        Drive.settle { activity.current() is ui.reset.ResetPasswordFragment }
        activity.view<EditText>(R.id.emailInput).setText("demo@127.0.0.1")
        activity.view<View>(R.id.resetButton).performClick()
        Drive.settle { activity.view<View>(R.id.successHint).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.view<View>(R.id.successHint).visibility)
        // The server keeps the new password it set, and a direct login with it must return a
        // token.
        assertTrue(post("app/auth/login", "username=demo&password=" + StubServer.lastResetPassword).contains("garratix_token"))
    }

    /**
     * Checks only which SDK activity each button starts. The social sign-in itself is then fed
     * straight to the SignInFragment presenter with a made-up Google account.
     */
    @Test
    fun googleAndFacebookStartTheirSdkAndASocialAccountSignsIn() {
        val activity = profileTab()
        activity.view<View>(R.id.btFacebook).performClick()
        Drive.settle()
        assertEquals(FacebookActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Captured while SignInFragment is still current, so loginSocial can be called on it after
        // the Google activity is started.
        val signIn = activity.current() as SignInFragment
        activity.view<View>(R.id.btGoogle).performClick()
        Drive.settle()
        assertEquals(SignInHubActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        signIn.presenter.loginSocial("Aziz Karimov", "aziz@127.0.0.1", "g-77", "google")
        Drive.settle { activity.current() is ProfileFragment && activity.shows("Aziz Karimov") }
        assertTrue(activity.shows("Aziz Karimov"))
    }
}
