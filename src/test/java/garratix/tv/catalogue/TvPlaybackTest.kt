/*
 * Drives RootActivityTV on a Robolectric TV device against a StubServer. It signs in through the
 * app's own login use case, then calls the server directly with the same token to grant promo
 * codes or seed watch history. Each test moves through the screens the way a remote would: a press
 * on a list item, started() to build the activity the app fired, and Drive.settle to idle the main
 * looper until network answers arrive. The checks cover which player opens, its title and caption,
 * the subscription prompt on paid content, and the history or playback state left behind.
 */
package garratix.tv.catalogue

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.common.result.Resource
import app.di2.AppComponentImpl
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import garratix.tv.ui.activities.iptv_player.iptv_player.iptv_player_view.IPTVPlayer
import garratix.tv.ui.activities.main_nav.RootActivityTV
import garratix.tv.ui.activities.movie_card.MovieCardActivity
import garratix.tv.ui.activities.movie_player.MoviePlayerActivity
import garratix.tv.ui.activities.movie_player.new_player.MoviePlayerActivity2
import garratix.tv.ui.activities.movie_seasons.EvviVanActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import java.time.Duration
import garratix.tv.ui.activities.iptv_player.IPTVPlayerActivity as OldIptvPlayerActivity
import garratix.tv.ui.activities.iptv_player.new_player.IPTVPlayerActivity as IptvPlayerActivity

/** TV playback from RootActivityTV's pages: card, seasons, the two movie players and the two channel players. */
@RunWith(RobolectricTestRunner::class)
class TvPlaybackTest {
    /**
     * A new server is started by setUp for each test and stopped in tearDown; call() addresses
     * every request to its baseUrl.
     */
    private lateinit var server: StubServer
    /**
     * Stays null until signIn runs; Drive.call adds the Bearer header only when the token is
     * non-null, so calls made before signIn go out without it.
     */
    private var token: String? = null

    @Before
    fun setUp() {
        // Drive.server also sets the garratix.api.url property. It runs before any test builds an
        // activity or component, so the address is already set when the app starts.
        server = Drive.server()
        // Adds the land-television qualifiers and the leanback system feature, which make this a
        // TV device.
        Drive.tv()
    }

    @After
    fun tearDown() = server.stop()


    /**
     * Returns the view of the dialog fragment under tag. It gives null when no fragment has that
     * tag, and the safe cast also gives null when the tagged fragment is not a DialogFragment.
     */
    private fun FragmentManager.dialogView(tag: String) = (findFragmentByTag(tag) as DialogFragment?)?.view

    /**
     * Builds its own AppComponentImpl on the running App, logs in as demo through the component's
     * login use case, and keeps the token both in that component's session and in the token field.
     */
    private fun signIn() {
        val component = AppComponentImpl.builder().application(RuntimeEnvironment.getApplication() as App).build() as AppComponentImpl
        // runBlocking waits for the suspending login. The cast to Resource.Success throws when
        // login returns any other Resource, so a failed sign-in stops the test here.
        token = runBlocking { (component.loginUseCase().login("demo", "demo123") as Resource.Success).data.garratixToken }
        component.session().setToken(token)
    }

    /** A call to the stand-in server as the signed-in viewer; answers its JSON. */
    private fun call(method: String, path: String, form: String? = null) = Drive.call(server, token, method, path, form).toString()

    /**
     * Presses the root item with this title and opens the MovieCardActivity it starts. It then
     * waits until the card shows one of three genre names before handing the card back.
     */
    private fun RootActivityTV.card(title: String): MovieCardActivity {
        press(item(title))
        val card = started(MovieCardActivity::class.java)
        Drive.settle { card.shows("Drama") || card.shows("Action") || card.shows("Animation") }
        return card
    }

    /**
     * Finds the fragment tagged with the subscription title string in the given manager; null
     * means no subscription prompt is up. The manager is a parameter because on the root the
     * prompt sits in the page's child manager rather than the activity's.
     */
    private fun Activity.subscriptionDialog(fm: FragmentManager) = fm.findFragmentByTag(getString(res.RString.subscriptionTitle))

    @Test
    fun serialCardOpensItsSeasonsAndAnEpisodeOpensThePlayer() {
        signIn()
        // Without this promo code the card asks for a subscription instead of opening a player, as
        // paidMovieAsksForASubscriptionUntilTheViewerHasOne shows.
        call("POST", "tv/promocode", "promocode=WELCOME30")
        val card = root().card("Tashkent Stories")
        assertTrue(card.shows("Episode 1. Tashkent Stories"))
        // Pressing the card's title view starts EvviVanActivity, whose episode list loads
        // asynchronously, hence the settle on Episode 2.
        press(card.find(R.id.title))
        val seasons = started(EvviVanActivity::class.java)
        Drive.settle { seasons.shows("Episode 2. Tashkent Stories") }
        assertTrue(seasons.shows("Season 1"))
        press(seasons.item("Episode 2. Tashkent Stories"))
        val player = started(MoviePlayerActivity::class.java)
        assertEquals("Tashkent Stories", player.find<TextView>(R.id.tvTitle).text.toString())
        // A player opened from the seasons list carries no season prefix in its caption, unlike
        // the caption reached through btNext in oldPlayerNextPlaysTheFollowingEpisode.
        assertEquals("Episode 2 - \"Tashkent Stories\"", player.find<TextView>(R.id.tvCaption).text.toString())
    }

    @Test
    fun paidMovieAsksForASubscriptionUntilTheViewerHasOne() {
        signIn()
        val home = root()
        var card = home.card("Night Shift")
        // The first child of listSecond is the play entry. Without a subscription, pressing it
        // must leave the prompt in the card's own fragment manager.
        press(card.find<RecyclerView>(R.id.listSecond).getChildAt(0))
        assertNotNull(card.subscriptionDialog(card.supportFragmentManager))
        // Finishing the first card makes the second card() call build a new MovieCardActivity
        // after the subscription has been granted.
        card.finish()

        call("POST", "tv/promocode", "promocode=WELCOME30")
        card = home.card("Night Shift")
        press(card.find<RecyclerView>(R.id.listSecond).getChildAt(0))
        assertNull(card.subscriptionDialog(card.supportFragmentManager))
        // started() drains the queued start intents and builds the first MoviePlayerActivity
        // intent that is not flagged for preload.
        val player = started(MoviePlayerActivity::class.java)
        assertEquals("Night Shift", player.find<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun playerOffersToResumeAndSavesWhereItStartedOverOnBack() {
        signIn()
        call("POST", "tv/promocode", "promocode=WELCOME30")
        // Seeds history for movie 201, file 2101 at position 1350, so the player opens with the
        // REQUEST_DF resume dialog; cancel there means start over.
        call("POST", "tv/history", "movie_id=201&file_id=2101&position=1350&percent=0")
        val card = root().card("Tashkent Stories")
        press(card.find(R.id.container))
        val player = started(MoviePlayerActivity::class.java)
        // The !! fails the test if the resume dialog was not shown.
        val resume = player.supportFragmentManager.dialogView("REQUEST_DF")!!
        press(resume.find(R.id.cancelButton))
        // Back is dispatched straight to the player activity. The history must then hold
        // lastPosition 0 for file 2101 instead of the seeded 1350.
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // [^}]* lets other fields sit between fileId and lastPosition within the same JSON object.
        // The trailing comma requires the value to be exactly 0, so 0.5 would not match.
        val saved = Regex("\"fileId\":2101,[^}]*\"lastPosition\":0,")
        Drive.settle { saved.containsMatchIn(call("GET", "tv/history/last")) }
        // On failure the message is the whole last-history answer.
        assertTrue(call("GET", "tv/history/last"), saved.containsMatchIn(call("GET", "tv/history/last")))
    }

    @Test
    fun oldPlayerNextPlaysTheFollowingEpisode() {
        signIn()
        call("POST", "tv/promocode", "promocode=WELCOME30")
        val card = root().card("Tashkent Stories")
        press(card.find(R.id.container))
        val player = started(MoviePlayerActivity::class.java)
        val next = player.find<View>(R.id.btNext)
        // The press only matters once the view model holds the next episode, so the test waits for
        // nextMovie as well as for the enabled button.
        Drive.settle { next.isEnabled && player.viewModel.nextMovie != null }
        press(next)
        assertEquals("Season 1. Episode 2 - \"Tashkent Stories\"", player.find<TextView>(R.id.tvCaption).text.toString())
    }

    @Test
    fun lastWatchedOnHomeOpensTheNewPlayerWhoseNextIsTheFollowingEpisodeAndWhichStopsWhenLeft() {
        signIn()
        // Seeding history for movie 202, file 2301 without a promo code makes Harbor Lights appear
        // in the home page's second_list as a last-watched row.
        call("POST", "tv/history", "movie_id=202&file_id=2301&position=100&percent=0")
        val home = root()
        Drive.settle { home.shows("Harbor Lights. Episode 1") }
        press(home.find<RecyclerView>(R.id.second_list).item("Harbor Lights. Episode 1"))
        val player = started(MoviePlayerActivity2::class.java)
        Drive.settle { player.viewModel.nextMovie != null }
        press(player.find(R.id.btNext))
        assertTrue(player.find<TextView>(R.id.tvSeasonTitle).text.toString().contains("Episode 2"))
        val exo = player.find<PlayerView>(R.id.player).player!!
        // After next, the ExoPlayer instance behind the PlayerView must be set to play.
        assertTrue(exo.playWhenReady)
        // onPause then onStop are called in lifecycle order through the instrumentation; by the
        // end the player must no longer play when ready.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(player); callActivityOnStop(player) }
        assertFalse("still playing after onStop", exo.playWhenReady)
    }

    /**
     * A paid channel (Goal TV) pressed on the online TV tab only brings up the prompt. A free one
     * (City News, id 1) opens the new IPTV player, where moving down the channel list selects the
     * next free channel (id 2) and then reaches Goal TV's prompt. After the TVWEEK promo code Goal
     * TV (id 3) opens the player directly.
     */
    @Test
    fun paidChannelOpensThePlayerOnlyForATvSubscriber() {
        signIn()
        val root = root()
        val tabs = root.find<RadioGroup>(R.id.radioGroup)
        tabs.check(R.id.rbOnlineTv)
        Drive.settle { root.shows("Goal TV") }
        press(root.item("Goal TV"))
        // The page is the root's last visible fragment, and its child manager holds the prompt.
        val page = root.supportFragmentManager.fragments.last { it.isVisible }
        assertNotNull(root.subscriptionDialog(page.childFragmentManager))
        press(root.item("City News"))   // a free one plays; its list switches to the next free one, and asks on a paid one
        val free = started(IptvPlayerActivity::class.java)
        Drive.settle { free.viewModel.channelCategories.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))   // the list shows a second after it is loaded
        // Waits for the channel list to be on screen and for the player to report channel 1, the
        // one it was opened on.
        Drive.settle { free.shows("Goal TV") && free.viewModel.selectedChannelId == 1 }
        // Focus is put on City News first so the down key starts from it. After each down,
        // whichever view holds focus is the one pressed.
        free.item("City News").requestFocus()
        down(free.item("City News"))
        press(free.window.decorView.findFocus())
        Drive.settle { free.viewModel.selectedChannelId == 2 }
        assertEquals(2, free.viewModel.selectedChannelId)
        down(free.window.decorView.findFocus())
        press(free.window.decorView.findFocus())
        // The second down lands on a paid channel, so the player shows the prompt in its own
        // fragment manager instead of switching.
        assertNotNull(free.subscriptionDialog(free.supportFragmentManager))

        call("POST", "tv/promocode", "promocode=TVWEEK")
        // A fresh root is built so the online TV tab loads its channels after the subscription
        // change.
        val again = root()
        again.find<RadioGroup>(R.id.radioGroup).check(R.id.rbOnlineTv)
        Drive.settle { again.shows("Goal TV") }
        press(again.item("Goal TV"))
        val player = started(IptvPlayerActivity::class.java)
        assertEquals(3, player.intent.getIntExtra("CHANNEL_ID", 0))
        // Goal TV's stream is a progressive file, not an HLS playlist: it plays (ready, or already at its end)
        val exo = player.find<PlayerView>(R.id.playerView).player!!
        // ExoPlayer's STATE_ENDED (4) is numerically above STATE_READY (3), so the comparison
        // accepts both.
        Drive.settle { exo.playbackState >= Player.STATE_READY }
        assertTrue(exo.playbackState >= Player.STATE_READY)
    }

    /**
     * Builds the old IPTVPlayerActivity directly with CHANNEL_ID 1 instead of going through the
     * root. Pressing Cartoon Time must select channel 2 and leave a player attached to the
     * IPTVPlayer view.
     */
    @Test
    fun oldChannelPlayerListsTheChannelsAndSwitchesToAPickedOne() {
        signIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), OldIptvPlayerActivity::class.java).putExtra("CHANNEL_ID", 1)
        val player = Robolectric.buildActivity(OldIptvPlayerActivity::class.java, intent).setup().get()
        Drive.settle { player.shows("Cartoon Time") && player.viewModel.selectedChannelId == 1 }
        // On failure the message lists every visible text followed by the selected channel id.
        assertTrue(Drive.texts(player.window.decorView).toString() + player.viewModel.selectedChannelId, player.shows("City News"))
        press(player.item("Cartoon Time"))
        Drive.settle { player.viewModel.selectedChannelId == 2 }
        assertEquals(2, player.viewModel.selectedChannelId)
        assertNotNull("a player is built for the channel", player.find<IPTVPlayer>(R.id.playerView).player)
    }
}
