/*
 * Tests the catalogue reached from RootActivityTV's pages: collections, catalogue tiles with
 * filter and search, favourites, the card's tags and actors, and watch history. Each step presses
 * a focused view, takes the activity it started, and waits with Drive.settle for the server's data
 * before asserting. Tests that need an account call signIn first. It logs in through the app's own
 * use case and keeps the token, so direct server calls act as the same viewer. Each test gets a
 * fresh server in setUp, which tearDown stops.
 */
package garratix.tv.catalogue

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.result.Resource
import app.di2.AppComponentImpl
import databinding.DialogInputBinding
import garratix.tv.ui.activities.actor_movies.ActorMoviesActivity
import garratix.tv.ui.activities.collections_list.CollectionsListActivity
import garratix.tv.ui.activities.main_nav.RootActivityTV
import garratix.tv.ui.activities.movie_card.MovieCardActivity
import garratix.tv.ui.activities.movie_list.MovieListActivity
import garratix.tv.ui.activities.movie_list.MoviesHistoryActivity
import kotlinx.coroutines.runBlocking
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
import start.Drive
import start.Drive.shows
import stubs.StubServer
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.app.App
import uz.turontelecom.garratix.ui.splash.SplashActivity
import java.net.HttpURLConnection
import java.net.URL

/** The TV catalogue from RootActivityTV's pages, driven with focus and the remote's centre key. */
@RunWith(RobolectricTestRunner::class)
class TvCatalogueTest {
    private lateinit var server: StubServer
    /**
     * Null until signIn; call and historyJson send it as the bearer token.
     */
    private var token: String? = null

    @Before
    fun setUp() {
        server = Drive.server()
        Drive.tv()
    }

    @After
    fun tearDown() = server.stop()


    /**
     * The decor view of the dialog fragment with this tag; null if the fragment, its dialog or its
     * window is absent.
     */
    private fun FragmentActivity.dialog(tag: String) =
        (supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog?.window?.decorView

    private fun signIn() {
        // Builds a component over the running App to reach the login use case. The cast to
        // Resource.Success fails the test if the login is refused, and the token is then set on
        // the component's session.
        val component = AppComponentImpl.builder().application(RuntimeEnvironment.getApplication() as App).build() as AppComponentImpl
        token = runBlocking { (component.loginUseCase().login("demo", "demo123") as Resource.Success).data.garratixToken }
        component.session().setToken(token)
    }

    /** A call to the stand-in server as the signed-in viewer. */
    private fun call(method: String, path: String, form: String) = Drive.call(server, token, method, path, form)

    /**
     * Reads the raw history body as the same viewer, so the clear can be checked on the server and
     * not only on screen.
     */
    private fun historyJson(): String {
        val c = URL(server.baseUrl() + "tv/history").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer $token")
        return c.inputStream.bufferedReader().readText()
    }

    /** A movie's card, opened from the home page's selection rows. */
    private fun RootActivityTV.card(title: String): MovieCardActivity {
        press(item(title))
        val card = started(MovieCardActivity::class.java)
        // Any of these genre labels appearing marks the card as loaded, whichever movie was
        // opened.
        Drive.settle { card.shows("Drama") || card.shows("Action") || card.shows("Animation") }
        return card
    }

    @Test
    fun collectionsButtonListsEveryCollectionAndACollectionItsMovies() {
        val home = root()
        press(home.find(R.id.btnCollections))
        val collections = started(CollectionsListActivity::class.java)
        Drive.settle { collections.shows("Top rated") }
        // The count is awaited before it is asserted, since the list fills after the first title
        // shows.
        Drive.settle { collections.find<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 3 }
        assertEquals(3, collections.find<RecyclerView>(R.id.recyclerView).adapter?.itemCount)
        assertTrue(collections.shows("Top rated"))

        val row = collections.item("Top rated")
        row.requestFocus()
        // Idling lets the focus change take effect; width above zero and a non-transparent colour
        // check that the mark is really visible, not merely present.
        idle()
        val mark = row.find<View>(R.id.selectedMark)   // the focused row's mark: a solid bar that shows
        assertTrue(mark.isShown && mark.width > 0 && (mark.background as ColorDrawable).alpha > 0)
        // btAll opens the collection's full list; Silk Road must not be in it.
        press(row.find(R.id.btAll))
        val list = started(MovieListActivity::class.java)
        Drive.settle { list.shows("Tashkent Stories") }
        assertTrue(list.shows("Deep Blue"))
        assertTrue(list.shows("Night Shift"))
        assertFalse(list.shows("Silk Road"))
    }

    @Test
    fun catalogueTileListsItsModuleAndSearchNarrowsIt() {
        val home = root()
        press(home.find<RecyclerView>(R.id.third_list).item("Serials"))
        val list = started(MovieListActivity::class.java)
        Drive.settle { list.shows("Harbor Lights") }
        assertTrue(list.shows("Tashkent Stories"))
        assertFalse(list.shows("Silk Road"))

        press(list.find(R.id.radioListFirstRadio))
        // The first radio opens the filter dialog; its genre field opens a nested selector whose
        // pick becomes the field's text.
        val filter = list.supportFragmentManager.findFragmentByTag("FILTER_DF") as DialogFragment
        press(filter.requireView().find(R.id.genre))   // the genre picker lists the genres; a pick shows on the filter
        val picker = (filter.childFragmentManager.findFragmentByTag("SELECTOR_DF") as DialogFragment).requireView()
        Drive.settle { "Comedy" in Drive.texts(picker) }
        press(picker.item("Comedy"))
        assertEquals("Comedy", filter.requireView().find<TextView>(R.id.genre).text.toString())
        filter.dismiss()
        // Dismissing and idling removes the filter before the second radio opens the search
        // dialog.
        idle()

        press(list.find(R.id.radioListSecondRadio))
        val search = DialogInputBinding.bind((list.supportFragmentManager.findFragmentByTag("INPUT_DF") as DialogFragment).requireView())
        search.inputSearch.setText("Harbor")
        // Typing runs the search. The dialog then shows one result together with the show-all
        // button, which replaces the list with the matches.
        Drive.settle { search.btShowAll.visibility == View.VISIBLE && search.resultsList.adapter?.itemCount == 1 }
        assertEquals(1, search.resultsList.adapter?.itemCount)
        press(search.btShowAll)
        Drive.settle { !list.shows("Tashkent Stories") }
        assertTrue(list.shows("Harbor Lights"))
        assertFalse(list.shows("Tashkent Stories"))
    }

    @Test
    fun favouriteMarkedOnTheCardIsListedUnderTheFavouritesTile() {
        signIn()
        val home = root()
        val card = home.card("Night Shift")
        press(card.find(R.id.radioButton))
        // After the toggle the card's button shows the remove-from-favourites label, which is
        // awaited and asserted.
        Drive.settle { card.shows("Из избранное") }
        assertTrue(card.shows("Из избранное"))
        // Finishing the card brings the home page back for the next press.
        card.finish()

        press(home.find<RecyclerView>(R.id.third_list).item("Избранное"))
        val list = started(MovieListActivity::class.java)
        Drive.settle { list.shows("Night Shift") }
        assertTrue(list.shows("Night Shift"))
        assertFalse(list.shows("Silk Road"))
    }

    @Test
    fun cardTagsListTheMoviesOfTheirYearGenreAndCountry() {
        val card = root().card("Silk Road")
        // Each tag on the card opens a list of the movies sharing it. Every title in shown must
        // appear and hidden must not; for example, 2021 lists Silk Road but not Tashkent Stories.
        for ((tag, shown, hidden) in listOf(
            Triple("Drama", listOf("Silk Road", "Night Shift", "Tashkent Stories"), "Paris Morning"),
            Triple("2021", listOf("Silk Road"), "Tashkent Stories"),
            Triple("Uzbekistan", listOf("Silk Road", "Tashkent Stories"), "Night Shift"))) {
            press(card.find<RecyclerView>(R.id.listFourth).item(tag))
            val list = started(MovieListActivity::class.java)
            Drive.settle { shown.all { list.shows(it) } }
            for (title in shown) assertTrue("$tag lists $title", list.shows(title))
            assertFalse("$tag leaves out $hidden", list.shows(hidden))
        }
    }

    @Test
    fun actorOnTheCardListsTheirMoviesByRole() {
        val card = root().card("Silk Road")
        Drive.settle { card.shows("Aziza Karimova") }
        press(card.find<RecyclerView>(R.id.listFirst).item("Aziza Karimova"))
        val actor = started(ActorMoviesActivity::class.java)
        Drive.settle { actor.shows("Scenarist") && actor.shows("Silk Road") }   // the first role's movies come first
        // Choosing another role switches the list to that role's movies: Scenarist brings Night
        // Shift and not Tashkent Stories.
        press(actor.item("Scenarist"))
        Drive.settle { actor.shows("Night Shift") }
        assertTrue(actor.shows("Night Shift"))
        assertFalse(actor.shows("Tashkent Stories"))
    }

    @Test
    fun historyFromTheProfileListsWatchedMoviesAndClearEmptiesIt() {
        signIn()
        // One watched entry for movie 101 is posted before the root is built, so the history page
        // finds it on its first load.
        call("POST", "tv/history", "movie_id=101&file_id=1001&position=600&percent=0")
        val root = root()
        // Checking the profile button and idling shows the profile page, whose titleText opens the
        // history.
        root.find<RadioGroup>(R.id.radioGroup).check(R.id.rbProfile)
        idle()
        press(root.find(R.id.titleText))
        val history = started(MoviesHistoryActivity::class.java)
        Drive.settle { history.shows("Silk Road") }
        assertTrue(history.shows("Silk Road"))

        press(history.find(R.id.sectionTitle))
        // The confirmation is a dialog fragment tagged with its own question; its confirm button
        // clears the history.
        val confirm = history.dialog("Очистить историю?")!!
        press(confirm.withText("Очистить")!!)
        Drive.settle { !history.shows("Silk Road") }
        assertFalse(history.shows("Silk Road"))
        // The server's history no longer holds the movie, so the clear reached the server.
        assertFalse(historyJson().contains("Silk Road"))
    }
}
