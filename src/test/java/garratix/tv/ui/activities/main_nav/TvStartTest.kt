/*
 * Checks the TV launcher path on Robolectric. SplashActivity must start RootActivityTV, whose
 * RadioGroup tabs swap the visible page among HomePage, OnlineTvPage, SearchPage and ProfilePage.
 * Each test starts its own StubServer, sets garratix.api.url to it, and makes the device a
 * landscape leanback TV before any activity is built. Assertions then poll the main looper until
 * the expected page or text appears.
 */
package garratix.tv.ui.activities.main_nav

import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import app.feature.component.HomePage
import app.onlinetv.OnlineTvPage
import app.search.SearchPage
import garratix.tv.databinding.PageProfileBinding
import garratix.tv.databinding.PageSearchBinding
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
import raldavel.ProfilePage
import stubs.StubServer
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.ui.splash.SplashActivity

/** The TV UI from the launcher on a leanback device: RootActivityTV's tabs and its four pages. */
@RunWith(RobolectricTestRunner::class)
class TvStartTest {
    /**
     * A new server is started for each test and stopped in tearDown.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Port 0 lets the server take a free port; baseUrl() reports the port it got.
        server = StubServer.start(0)
        System.setProperty("garratix.api.url", server.baseUrl())
        RuntimeEnvironment.setQualifiers("+land-television")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Idles the main looper up to 50 times with 100 ms sleeps, about five seconds, and stops early
     * once until holds. The default predicate never holds, so without one it always waits the full
     * five seconds, which is how open() gives a tab switch time to finish.
     */
    private fun settle(until: () -> Boolean = { false }) {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(100)
        }
    }

    /**
     * Collects the text of every visible TextView depth-first. A hidden group drops its whole
     * subtree, and views that are neither text nor group add nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Matches by substring, so a row title that only contains the text also counts.
     */
    private fun RootActivityTV.shows(text: String) = texts(window.decorView).any { it.contains(text) }

    /**
     * The last visible fragment in the activity's manager is the current page; this is null before
     * any page is visible.
     */
    private fun RootActivityTV.page() = supportFragmentManager.fragments.lastOrNull { it.isVisible }

    private fun root(): RootActivityTV {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        // Fails here if the splash starts anything other than RootActivityTV.
        assertEquals(RootActivityTV::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(RootActivityTV::class.java, next).setup().get()
    }

    private fun RootActivityTV.open(tab: Int) {
        findViewById<RadioGroup>(R.id.radioGroup)!!.check(tab)
        settle()
    }

    @Test
    fun launcherOpensTheTabBarOnHomeAndTabsSwapPages() {
        val activity = root()
        settle { activity.page() is HomePage }
        assertTrue(activity.page() is HomePage)
        // The list ends on the home tab, so the loop also checks that HomePage comes back after
        // the other pages.
        for ((tab, type) in listOf(R.id.rbOnlineTv to OnlineTvPage::class.java, R.id.rbSearch to SearchPage::class.java,
                R.id.rbProfile to ProfilePage::class.java, R.id.rbHome to HomePage::class.java)) {
            activity.open(tab)
            assertTrue(type.isInstance(activity.page()))
        }
    }

    @Test
    fun homePageShowsTheServersRows() {
        val activity = root()
        settle { activity.shows("Silk Road") }
        assertTrue(activity.shows("Silk Road"))
    }

    @Test
    fun onlineTvPageListsChannels() {
        val activity = root()
        activity.open(R.id.rbOnlineTv)
        settle { activity.shows("City News") }
        assertTrue(activity.shows("City News"))
    }

    @Test
    fun profilePageOffersLoginWhenSignedOut() {
        val activity = root()
        activity.open(R.id.rbProfile)
        // Waits for the ProfilePage itself to be visible, since the fixed five-second settle in
        // open() may not be long enough.
        settle { activity.supportFragmentManager.fragments.any { it is ProfilePage && it.isVisible } }
        // Binds the fragment's existing view, so the binding reads the live visibility of its
        // groups.
        val binding = PageProfileBinding.bind(activity.supportFragmentManager.fragments.first { it is ProfilePage }.requireView())
        // No sign-in happens in this test, so the signed-out group must be visible and the
        // signed-in one must not.
        assertEquals(View.VISIBLE, binding.unauthorizedViewsGroup.visibility)
        assertTrue(binding.authorizedViewsGroup.visibility != View.VISIBLE)
    }

    @Test
    fun searchPageListsMatchesForTheTypedQuery() {
        val activity = root()
        activity.open(R.id.rbSearch)
        // Typing into the search field is enough to run the query; no submit key is sent.
        PageSearchBinding.bind(activity.page()!!.requireView()).inputSearch.setText("Paris")
        settle { activity.shows("Paris Morning") }
        assertTrue(activity.shows("Paris Morning"))
    }
}
