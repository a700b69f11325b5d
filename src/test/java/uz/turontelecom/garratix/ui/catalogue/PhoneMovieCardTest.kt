/*
 * Drives the phone's movie card under Robolectric against a StubServer. Each test builds
 * MainActivity, taps a title in the home feed, and builds MovieCardActivity from the intent that
 * tap started, then does the same for each screen the card opens. open() copies every intent
 * through a Parcel before starting the activity, so an extra that can't be parcelled fails the
 * test. Tests that need an account call signIn() first, which stores the token for both call() and
 * the app; the others run signed out. Server effects are checked through call().
 */
package uz.turontelecom.garratix.ui.catalogue

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.data.prefs.SessionFactory
import app.prefs.PrefKeys
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.Drive
import start.Drive.shows
import stubs.StubServer
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1
import uz.turontelecom.garratix.ui.countryView.CountryViewActivity
import uz.turontelecom.garratix.ui.feedback.FeedbackActivity
import uz.turontelecom.garratix.ui.main.MainActivity
import uz.turontelecom.garratix.ui.movieCard.MovieCardActivity
import uz.turontelecom.garratix.ui.people.PeopleActivity
import uz.turontelecom.garratix.ui.player.video.PlayerActivity
import uz.turontelecom.garratix.ui.seasons.MovieSeasonActivity
import java.net.HttpURLConnection
import java.net.URL

/** The phone's movie card, opened from the home feed, and the screens it opens: country/genre lists, seasons, people, feedback. */
@RunWith(RobolectricTestRunner::class)
class PhoneMovieCardTest {
    /**
     * A new server for each test, stopped in tearDown.
     */
    private lateinit var server: StubServer
    /**
     * Null until signIn(); while it is null, call() sends no Authorization header.
     */
    private var token: String? = null

    @Before
    fun setUp() {
        server = Drive.server()
        Drive.phone()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Sends one request and returns the body. It reads only inputStream, so a status of 400 or
     * more makes HttpURLConnection throw rather than return an error body.
     */
    private fun call(method: String, path: String, body: String? = null): String {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return c.inputStream.use { String(it.readBytes()) }
    }

    /** Signs the demo user in on the stand-in and hands the app its token. */
    private fun signIn() {
        // Reads data.garratix_token from the login answer; a missing data object or field throws.
        token = JsonParser.parseString(call("POST", "app/auth/login", "username=demo&password=demo123"))
            .asJsonObject.getAsJsonObject("data").get("garratix_token").asString
        // The app's session gets the same token before any activity is built, so the card opens
        // signed in.
        SessionFactory.provide(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())).setToken(token)
    }

    private fun View.find(text: String): TextView? {
        // Views that are not VISIBLE are skipped with their subtrees; otherwise the search is
        // depth-first, and the first exact text match wins.
        if (visibility != View.VISIBLE) return null
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(text)?.let { return it }
        return null
    }

    /** Taps the text as a finger would: the nearest view from it upwards that listens for clicks (a chip checks itself). */
    private fun Activity.tap(text: String) {
        // Searches the whole window's view tree, not one fragment.
        var v: View? = window.decorView.find(text) ?: error("'$text' is not on screen: ${Drive.texts(window.decorView)}")
        // The climb also stops at a CompoundButton that has no listener, because performClick on
        // it toggles it and fires its change listener.
        while (v != null && !v.hasOnClickListeners() && v !is CompoundButton) v = v.parent as? View
        v!!.performClick()
    }

    private fun Activity.next(): Intent {
        var next: Intent? = null
        // The intent is captured inside the wait, because nextStartedActivity removes it from the
        // queue; the method throws if no intent arrives.
        Drive.settle { next = shadowOf(this).nextStartedActivity; next != null }
        return next ?: error("no activity was started")
    }

    /** Starts the activity that [intent] names, as the system would after the intent went through a parcel. */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        // The intent must name the expected class before it is used.
        assertEquals(type.name, intent.component!!.className)
        val p = Parcel.obtain()
        intent.writeToParcel(p, 0)
        // The parcel is rewound before reading; otherwise createFromParcel would start reading at
        // the end of the written data.
        p.setDataPosition(0)
        val sent = Intent.CREATOR.createFromParcel(p)
        p.recycle()
        // The activity is built from the copy, so it sees only what survived parcelling.
        return Robolectric.buildActivity(type, sent).setup().get()
    }

    /** Opens the card of [title] by tapping it in the home feed. */
    private fun card(title: String, row: String? = null): MovieCardActivity {
        // A fresh MainActivity each time; its tap starts the intent that the card is built from.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Drive.settle { main.shows(title) }
        main.tap(title)
        val card = open(MovieCardActivity::class.java, main.next())
        // A genre name on screen marks that the card's details have loaded; Drama, Comedy or
        // Action covers the titles used here.
        Drive.settle { card.shows("Drama") || card.shows("Comedy") || card.shows("Action") }
        return card
    }

    @Test
    fun theCardShowsTheMovieAndSharesItsPoster() {
        val card = card("Silk Road")
        // The assertion message is the text itself, so a failure names the missing value.
        for (text in listOf("Silk Road", "A caravan crosses the desert.", "7.4", "\$2 000 000", "Uzbekistan", "Aziza Karimova", "Beautiful film."))
            assertTrue(text, card.shows(text))
        // Share opens a chooser. Its wrapped intent must carry the poster as a stream Uri from the
        // app's own content authority and the title in its text.
        shadowOf(card).clickMenuItem(R.id.shareMovieMovieCard)
        val chooser = card.next()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val image = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("uz.turontelecom.garratix", image.authority)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Silk Road"))
    }

    @Test
    fun theFavouriteButtonTogglesTheFavouriteThatTheListShows() {
        // Signed in because favourites belong to an account. Each click toggles: the first adds
        // Paris Morning to app/favourites and the second removes it.
        signIn()
        val card = card("Paris Morning")
        card.findViewById<View>(R.id.favoriteButton)!!.performClick()
        Drive.settle { call("GET", "app/favourites").contains("Paris Morning") }
        assertTrue(call("GET", "app/favourites").contains("Paris Morning"))
        card.findViewById<View>(R.id.favoriteButton)!!.performClick()
        Drive.settle { !call("GET", "app/favourites").contains("Paris Morning") }
        assertFalse(call("GET", "app/favourites").contains("Paris Morning"))
    }

    @Test
    fun countryAndGenreChipsListTheirMovies() {
        val card = card("Night Shift")
        // The USA chip opens a CountryViewActivity listing that country's movies, and the Drama
        // chip opens the same activity for the genre.
        card.tap("USA")
        val byCountry = open(CountryViewActivity::class.java, card.next())
        Drive.settle { byCountry.shows("Harbor Lights") }
        assertTrue(byCountry.shows("Deep Blue"))
        assertFalse(byCountry.shows("Silk Road"))
        // The card activity stays built, so a second chip can be tapped on it after the first list
        // was opened.
        card.tap("Drama")
        val byGenre = open(CountryViewActivity::class.java, card.next())
        Drive.settle { byGenre.shows("Tashkent Stories") }
        assertTrue(byGenre.shows("Silk Road") && byGenre.shows("Night Shift"))
        assertFalse(byGenre.shows("Deep Blue"))
    }

    @Test
    fun aSerialsSeasonsListTheirOwnEpisodes() {
        signIn()
        call("POST", "tv/promocode", "promocode=WELCOME30")   // a subscription, so an episode plays
        val card = card("Tashkent Stories")
        // With a subscription, play on a serial opens MovieSeasonActivity, with Season 1's
        // episodes shown first.
        card.findViewById<View>(R.id.playButton)!!.performClick()
        val seasons = open(MovieSeasonActivity::class.java, card.next())
        Drive.settle { seasons.shows("Season 2") && seasons.shows("Episode 3") }
        assertTrue(seasons.shows("Episode 3"))
        // Switching to Season 2 replaces the episode list: Episode 3 goes, while Episodes 1 and 2
        // remain.
        seasons.tap("Season 2")
        Drive.settle { !seasons.shows("Episode 3") && seasons.shows("Episode 2") }
        assertFalse(seasons.shows("Episode 3"))
        assertTrue(seasons.shows("Episode 1"))
        // the player gets Season 2's episodes only, and their number as the season total
        seasons.tap("Episode 1 Series")
        val play = seasons.next()
        assertEquals(PlayerActivity::class.java.name, play.component!!.className)
        assertEquals(listOf(2201, 2202), play.getParcelableArrayListExtra<File1>(PrefKeys.getDataKey())!!.map { it.id })
        // The -1 default makes a missing total extra fail the check.
        assertEquals(2, play.getIntExtra(PrefKeys.getTotalSeasonKey(), -1))
    }

    @Test
    fun aPersonsPageListsTheMoviesOfEachRole() {
        val card = card("Silk Road")
        // Jean Moreau's page first lists Paris Morning under another role. Tapping Director
        // switches the list to Deep Blue and Silk Road.
        card.tap("Jean Moreau")
        val person = open(PeopleActivity::class.java, card.next())
        Drive.settle { person.shows("Paris Morning") }
        assertTrue(person.shows("Director"))
        assertFalse(person.shows("Deep Blue"))
        person.tap("Director")
        Drive.settle { person.shows("Deep Blue") }
        assertTrue(person.shows("Silk Road"))
        assertFalse(person.shows("Paris Morning"))
    }

    @Test
    fun feedbackListsTheCommentsAndSendsOne() {
        signIn()
        // A second comment for movie 101 is posted first, so the list must show it beside the
        // existing Beautiful film.
        call("POST", "app/comments", "movie_id=101&text=Seen it twice.")
        val card = card("Silk Road")
        card.findViewById<View>(R.id.feedbackButton)!!.performClick()
        val feedback = open(FeedbackActivity::class.java, card.next())
        Drive.settle { feedback.shows("Beautiful film.") }
        assertTrue(feedback.shows("Seen it twice."))
        // 2024 must appear in a comment's date text.
        assertTrue(feedback.shows("2024"))
        feedback.findViewById<View>(R.id.sendButton)!!.performClick()
        Drive.settle()
        // Sending with an empty input must show the required_input toast.
        assertEquals(feedback.getString(R.string.required_input), ShadowToast.getTextOfLatestToast())
        feedback.findViewById<EditText>(R.id.commentInput)!!.setText("Worth the road.")
        feedback.findViewById<View>(R.id.sendButton)!!.performClick()
        // The sent comment must reach the server's comment list for movie 101.
        Drive.settle { call("GET", "app/movies/101/comments").contains("Worth the road.") }
        assertTrue(call("GET", "app/movies/101/comments").contains("Worth the road."))
    }
}
