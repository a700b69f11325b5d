/*
 * Drives the phone build through Robolectric against a local stub server. Each test starts the
 * stub, sets the garratix.api.url system property to its address and declares phone hardware
 * before building any activity. The routing tests build SplashActivity and read which activity it
 * started. The other tests build MainActivity, switch its bottom navigation and poll with settle
 * until the wanted fragment or text appears. texts and current read what is actually visible on
 * screen, so the assertions check the screen rather than internal state.
 */
package uz.turontelecom.garratix.ui.main

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import app.data.prefs.SessionFactory
import app.dialog.DeviceTypeDialog
import app.downloads.DownloadedFragment
import app.downloads.HomeFragment
import app.downloads.UnauthorizedFragment
import binding.SearchFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import garratix.tv.ui.activities.main_nav.RootActivityTV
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.StubServer
import ui.auth.SignInFragment
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.ui.splash.SplashActivity
import uz.turontelecom.garratix.ui.start.StartActivity

/** The phone UI from the launcher: start routing, MainActivity's tabs, the home feed and search. */
@RunWith(RobolectricTestRunner::class)
class PhoneStartTest {
    /**
     * A fresh stub for each test, started in setUp and stopped in tearDown.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
        System.setProperty("garratix.api.url", server.baseUrl())
        // Declares touchscreen, telephony, camera and GPS while leanback stays off, so the device
        // reads as a phone until a test turns leanback on.
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        for (f in listOf(PackageManager.FEATURE_TOUCHSCREEN, PackageManager.FEATURE_TELEPHONY,
                PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_LOCATION_GPS)) pm.setSystemFeature(f, true)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * commit() writes synchronously, so the next SplashActivity built already reads the new
     * choice; the preferences also survive between splash builds within one test.
     */
    private fun saveDeviceType(type: String) = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .edit().putString("device_type", type).commit()

    /**
     * Idles the main looper up to 50 times, 100 ms apart (about 5 s), and returns as soon as until
     * holds. On timeout it returns quietly and the assert that follows reports the failure. With
     * no condition it always runs all 50 rounds, which lets a test wait out the whole window
     * before asserting that something did not appear.
     */
    private fun settle(until: () -> Boolean = { false }) {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(100)
        }
    }

    /**
     * Collects the text of every visible TextView, EditText and buttons included, depth-first; a
     * view that is not VISIBLE hides its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun Activity.shows(text: String) = texts(window.decorView).any { it.contains(text) }

    /**
     * Builds a new SplashActivity and returns the class name of the activity it started, or null
     * when it started nothing.
     */
    private fun nextFromSplash(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The last visible fragment in the manager's list; throws NoSuchElementException when no
     * fragment is visible.
     */
    private fun FragmentActivity.current() = supportFragmentManager.fragments.last { it.isVisible }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    fun startOpensTheVersionGateOnAPhoneInLandscape() {
        assertEquals(StartActivity::class.java.name, nextFromSplash())
    }

    @Test
    fun startInPortraitGoesBySavedChoiceAndAsksOnFirstRun() {
        // With no saved device type in portrait, the splash starts nothing and asks through the
        // dialog instead.
        assertEquals(null, nextFromSplash())
        assertTrue(ShadowDialog.getLatestDialog() is DeviceTypeDialog)
        saveDeviceType("tv")
        assertEquals(RootActivityTV::class.java.name, nextFromSplash())
        // Once leanback is on, even the saved "mobile" choice leads to the TV root, as the next
        // assert requires.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        saveDeviceType("mobile")
        assertEquals(RootActivityTV::class.java.name, nextFromSplash())
    }

    @Test
    fun bottomNavigationSwapsTabsAndAsksForSignIn() {
        val activity = main()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!
        assertTrue(activity.current() is HomeFragment)
        // No token is saved in this test, so Profile must show sign-in and Favorites the
        // unauthorized screen.
        for ((item, type) in listOf(R.id.main_menu_action_search to SearchFragment::class.java,
                R.id.main_menu_action_downloads to DownloadedFragment::class.java,
                R.id.main_menu_action_profile to SignInFragment::class.java,
                R.id.main_menu_action_favorite to UnauthorizedFragment::class.java)) {
            nav.selectedItemId = item
            // Downloads: until its (empty) list has loaded and shown the empty view.
            settle { type.isInstance(activity.current()) && (item != R.id.main_menu_action_downloads || activity.findViewById<View>(R.id.emptyView) != null) }
            assertTrue(type.isInstance(activity.current()))
        }
    }

    @Test
    fun homeFeedShowsTheServersRows() {
        val activity = main()
        settle { activity.shows("Silk Road") }
        assertTrue(activity.shows("Silk Road"))
    }

    @Test
    fun searchListsMatchesFromThreeLetters() {
        val activity = main()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.main_menu_action_search
        settle { activity.current() is SearchFragment }
        val field = activity.findViewById<EditText>(R.id.searchField)!!
        field.setText("Pa")
        settle()
        // With two letters, settle() runs its full window and the match must still be absent.
        assertTrue(!activity.shows("Paris Morning"))
        field.setText("Paris")
        settle { activity.shows("Paris Morning") }
        assertTrue(activity.shows("Paris Morning"))
    }

    @Test
    fun aRequestAnsweredUnauthorizedClearsTheTokenAndOpensSignIn() {
        // The saved token must end up cleared and sign-in shown once the Favorites tab makes its
        // request.
        val session = SessionFactory.provide(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()))
        session.setToken("expired")
        val activity = main()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.main_menu_action_favorite
        settle { activity.current() is SignInFragment }
        assertTrue(activity.current() is SignInFragment)
        assertEquals(null, session.token)
    }
}
