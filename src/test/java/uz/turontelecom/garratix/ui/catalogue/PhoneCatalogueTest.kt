/*
 * Drives MainActivity's home tab on a phone configuration under Robolectric against a StubServer,
 * without signing in. It checks the feed's rows and the screens they open: a module list and its
 * filter, collections, and TV channel categories that end at the IPTV player. Tests find things by
 * visible text. find() walks the view tree, tap() climbs to the nearest clickable ancestor, and
 * showsOnTop() limits checks to the fragment in front. home() waits for the first feed content,
 * and scrollHomeTo() brings lower rows into view, because a RecyclerView only binds rows near the
 * screen.
 */
package uz.turontelecom.garratix.ui.catalogue

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dialog.YearPickerBottomSheet
import app.downloads.HomeFragment
import filter.FilterFragment
import injection.CacheHolder
import injection.ModuleFragment
import injection.MovieDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.Drive
import start.Drive.shows
import stubs.StubServer
import tv.CategoryPagerFragment
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.ui.main.MainActivity
import uz.turontelecom.garratix.ui.player.iptv.MobileIPTVPlayerActivity

/** The phone's catalogue from MainActivity's home tab: the feed's rows, a module list with its filter, collections, TV channel categories. */
@RunWith(RobolectricTestRunner::class)
class PhoneCatalogueTest {
    /**
     * A new server for each test, stopped in tearDown.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Drive.server()
        Drive.phone()
    }

    @After
    fun tearDown() = server.stop()

    private fun FragmentActivity.current(): Fragment = supportFragmentManager.fragments.last { it.isVisible }

    /** The visible view showing [text] exactly, or the first one containing it. */
    private fun View.find(text: String): TextView? {
        // A view that is not VISIBLE is skipped together with everything under it, so text in a
        // hidden container never matches.
        if (visibility != View.VISIBLE) return null
        if (this is TextView && this.text.toString() == text) return this
        // Children are searched depth-first in layout order, so the first exact match wins; the
        // result is null if nothing matches.
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(text)?.let { return it }
        return null
    }

    /** Taps the text as a finger would: the nearest view from it upwards that listens for clicks. */
    private fun View.tap(text: String) {
        // If the text is missing, the error lists the texts that are on screen.
        var v: View? = find(text) ?: error("'$text' is not on screen: ${Drive.texts(this)}")
        // Climbs through the parents until one has a click listener, so a non-clickable title is
        // clicked through its row. If no ancestor listens, v ends as null and !! throws.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    /** The screen in front: the last fragment added to MainActivity's container. */
    private fun FragmentActivity.top(): View = current().requireView()

    /**
     * The search is limited to the front fragment, so a title on a screen behind it can't be
     * tapped.
     */
    private fun FragmentActivity.tap(text: String) = top().tap(text)

    /**
     * Matches by containment over Drive.texts, unlike find(), which matches exact text.
     */
    private fun FragmentActivity.showsOnTop(text: String) = Drive.texts(top()).any { it.contains(text) }

    private fun home(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Silk Road appearing marks that the home feed has loaded.
        Drive.settle { activity.shows("Silk Road") }
        return activity
    }

    /** Scrolls the home feed down to the row titled [title]. */
    private fun MainActivity.scrollHomeTo(title: String) {
        val feed = (current() as HomeFragment).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // The last position is read on each call, so calling again after more rows arrive scrolls
        // further down; a test chains calls when a row shows up only after earlier ones.
        feed.scrollToPosition(feed.adapter!!.itemCount - 1)
        Drive.settle { shows(title) }
    }

    @Test
    fun theHomeFeedShowsTheCollectionAndChannelRows() {
        val activity = home()
        activity.scrollHomeTo("Collections")
        // Top rated is a collection tile inside the Collections row.
        assertTrue(activity.showsOnTop("Top rated"))
        activity.scrollHomeTo("TV channels")
        activity.scrollHomeTo("City News")
        assertTrue(activity.showsOnTop("City News"))
    }

    @Test
    fun fontsOfTheMovieCardComeFromTheAssets() {
        val assets = RuntimeEnvironment.getApplication().assets
        for (font in listOf("fonts/avenir_medium.ttf", "fonts/avenir_bold.ttf")) {
            // read() >= 0 shows that the asset is present and not empty; createFromAsset must then
            // load it.
            assets.open(font).use { assertTrue(it.read() >= 0) }
            assertNotNull(Typeface.createFromAsset(assets, font))
        }
    }

    @Test
    fun aModuleListNarrowedByTheFilter() {
        val activity = home()
        // New movies opens a ModuleFragment whose unfiltered list holds Deep Blue and Paris
        // Morning.
        activity.tap("New movies")
        Drive.settle { activity.current() is ModuleFragment && activity.showsOnTop("Deep Blue") }
        assertTrue(activity.showsOnTop("Paris Morning"))
        activity.findViewById<View>(R.id.filterButton)!!.performClick()
        Drive.settle { activity.current() is FilterFragment }
        // Ticking HD and applying must narrow the list to Silk Road, without Paris Morning or Deep
        // Blue.
        activity.findViewById<CompoundButton>(R.id.hdCheck)!!.performClick()
        activity.findViewById<View>(R.id.applyButton)!!.performClick()
        // Apply empties the list at once; the filtered answer comes later, with Silk Road in it
        Drive.settle { activity.current() is ModuleFragment && activity.showsOnTop("Silk Road") && !activity.showsOnTop("Paris Morning") }
        assertTrue(activity.showsOnTop("Silk Road"))
        assertFalse(activity.showsOnTop("Paris Morning"))
        assertFalse(activity.showsOnTop("Deep Blue"))
    }

    /** Taps the filter's year row and returns the year sheet it opens. */
    private fun FragmentActivity.yearSheet(): YearPickerBottomSheet {
        // The wait needs the sheet's view and not just the fragment, since year() reads the
        // pickers from that view.
        findViewById<View>(R.id.yearLayout)!!.performClick()
        Drive.settle { supportFragmentManager.fragments.any { it is YearPickerBottomSheet && it.view != null } }
        // If more than one sheet is in the list, the last one added is returned.
        return supportFragmentManager.fragments.last { it is YearPickerBottomSheet } as YearPickerBottomSheet
    }

    /**
     * Looks up a NumberPicker in the sheet's own view; !! throws if the id is absent.
     */
    private fun YearPickerBottomSheet.year(picker: Int) = requireView().findViewById<NumberPicker>(picker)!!

    @Test
    fun aYearRangeOfTheFilterHoldsWhenTheFilterIsOpenedAgain() {
        val activity = home()
        activity.tap("New movies")
        Drive.settle { activity.current() is ModuleFragment && activity.showsOnTop("Deep Blue") }
        activity.findViewById<View>(R.id.filterButton)!!.performClick()
        // the filter's years have come once its loading spinner is gone
        Drive.settle { activity.current() is FilterFragment && activity.top().findViewById<View>(R.id.progressBar)?.visibility == View.GONE }
        val sheet = activity.yearSheet()
        assertEquals(2023, sheet.year(R.id.endYearPicker).value)   // the catalogue's years run 2017..2023
        // The range 2018 to 2021 keeps Deep Blue and Silk Road and drops Night Shift, as filtered
        // checks.
        sheet.year(R.id.startYearPicker).value = 2018
        sheet.year(R.id.endYearPicker).value = 2021
        // The sheet and the filter both use applyButton. The sheet's sits in its dialog window, so
        // the activity lookup on the next step reaches the filter's button.
        sheet.requireView().findViewById<View>(R.id.applyButton)!!.performClick()
        // Written as a lambda so one check serves as both the wait condition and the assertion
        // after each apply.
        val filtered = { activity.current() is ModuleFragment && activity.showsOnTop("Deep Blue") && activity.showsOnTop("Silk Road") && !activity.showsOnTop("Night Shift") }
        activity.findViewById<View>(R.id.applyButton)!!.performClick()
        Drive.settle(filtered)
        assertTrue(filtered())
        // opened again, the filter shows and sends the same years
        activity.findViewById<View>(R.id.filterButton)!!.performClick()
        // Null-safe, because the label may be absent while the filter loads; the wait needs text
        // in the form YYYY-YYYY.
        val label = { activity.findViewById<TextView>(R.id.yearSelected)?.text?.toString() }
        Drive.settle { activity.current() is FilterFragment && label()?.matches(Regex("\\d{4}-\\d{4}")) == true }
        assertEquals("2018-2021", label())
        val again = activity.yearSheet()
        assertEquals(2018, again.year(R.id.startYearPicker).value)
        assertEquals(2021, again.year(R.id.endYearPicker).value)
        again.dialog!!.cancel()   // closed without a new choice
        Drive.settle { activity.current() is FilterFragment }
        // Applying after the cancel must send the kept years and give the same list again.
        activity.findViewById<View>(R.id.applyButton)!!.performClick()
        Drive.settle(filtered)
        assertTrue(filtered())
    }

    @Test
    fun theCollectionsListAndACollectionsMovies() {
        val activity = home()
        activity.scrollHomeTo("Collections")
        // The Collections title opens the list of collections as a CacheHolder, showing For the
        // family and Top rated.
        activity.tap("Collections")
        Drive.settle { activity.current() is CacheHolder && activity.showsOnTop("For the family") }
        assertTrue(activity.showsOnTop("Top rated"))
        activity.tap("Top rated")
        // Top rated opens its movies in a MovieDetailFragment: Night Shift, Deep Blue and Tashkent
        // Stories, but not Little Fox.
        Drive.settle { activity.current() is MovieDetailFragment && activity.showsOnTop("Night Shift") }
        assertTrue(activity.showsOnTop("Deep Blue"))
        assertTrue(activity.showsOnTop("Tashkent Stories"))
        assertFalse(activity.showsOnTop("Little Fox"))
    }

    @Test
    fun aCollectionInTheHomeRowOpensItsMovies() {
        val activity = home()
        activity.scrollHomeTo("For the family")
        // For the family is tapped straight from its home row tile, without going through the
        // collections list.
        activity.tap("For the family")
        Drive.settle { activity.current() is MovieDetailFragment && activity.showsOnTop("Little Fox") }
        assertTrue(activity.showsOnTop("Silk Road"))
        assertFalse(activity.showsOnTop("Night Shift"))
    }

    @Test
    fun channelCategoriesAndAChannelOpenThePlayer() {
        val activity = home()
        activity.scrollHomeTo("TV channels")
        activity.tap("TV channels")
        // a channel tile shows its icon and HD badge: the News page holds City News and World Report
        val tiles = { activity.top().findViewById<RecyclerView>(R.id.channelsRecycler) }
        // tiles() is looked up on every check, since the fragment in front changes after the tap.
        Drive.settle { activity.current() is CategoryPagerFragment && (tiles()?.childCount ?: 0) == 2 }
        assertTrue(activity.showsOnTop("Kids"))
        // The first tile must start MobileIPTVPlayerActivity with a url extra containing /live/1/.
        tiles()!!.getChildAt(0).performClick()
        var next: Intent? = null
        // The intent is captured inside the wait, because nextStartedActivity removes the intent
        // it returns.
        Drive.settle { next = shadowOf(activity).nextStartedActivity; next != null }
        assertEquals(MobileIPTVPlayerActivity::class.java.name, next!!.component!!.className)
        assertTrue(next!!.getStringExtra("url")!!.contains("/live/1/"))
    }
}
