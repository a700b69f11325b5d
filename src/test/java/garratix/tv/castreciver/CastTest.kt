/*
 * Runs the phone and TV sides of casting in one Robolectric JVM. tvStart builds RootActivityTV and
 * starts the receiver service it requested, and the phone's PlayerActivity or movie card then
 * casts to it through the picker dialog. Activities that either side starts are not launched by
 * themselves: awaitStarted collects every started intent into a shared list and returns the wanted
 * one, which the test then builds, so the order of awaits decides which screen exists. Commands
 * the receiver forwards reach TvCastPlayerActivity through newIntent. Tests then read its player
 * and the static status fields, which tearDown resets.
 */
package garratix.tv.castreciver

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.cast.CastSelectDialog
import app.prefs.PrefKeys
import com.google.android.exoplayer2.ui.PlayerView
import garratix.tv.castreciver.ui.AskConnectDialog
import garratix.tv.castreciver.ui.TvCastPlayerActivity
import garratix.tv.ui.activities.main_nav.RootActivityTV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import start.Drive
import start.Drive.shows
import stubs.StubServer
import uz.turontelecom.core.cast.CastStatus
import uz.turontelecom.core.cast.CommandData
import uz.turontelecom.core.cast.TvCommand
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.cast.CastClient
import uz.turontelecom.garratix.cast.CastMobileConstanta
import uz.turontelecom.garratix.cast.ui.ExpandedControlsActivity
import uz.turontelecom.garratix.ui.main.MainActivity
import uz.turontelecom.garratix.ui.movieCard.MovieCardActivity
import uz.turontelecom.garratix.ui.player.video.PlayerActivity

/**
 * Casting from the phone to the TV: the TV side is the receiver that RootActivityTV starts (port
 * 8469 on this machine), the phone side the cast button of PlayerActivity and of the movie card,
 * with CastClient pointed at 127.0.0.1 by the `garratix.cast.ip` setting. Both run in this one JVM.
 */
@RunWith(RobolectricTestRunner::class)
class CastTest {
    private lateinit var server: StubServer
    /**
     * Null until tvStart runs, so tearDown destroys the service only in tests that started it.
     */
    private var receiver: ServiceController<CastReceiverService>? = null
    /**
     * Set by connect; tearDown checks isInitialized because the picker test never connects.
     */
    private lateinit var tv: ActivityController<TvCastPlayerActivity>
    /**
     * Started intents that awaitStarted has drained but not yet claimed. It is kept across calls
     * so that an intent seen while waiting for another type is not lost.
     */
    private val started = mutableListOf<Intent>()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The stream URL handed to the phone's player; the TV's media item is compared with it.
     */
    private val url get() = server.baseUrl() + "media/101/index.m3u8"

    @Before
    fun setUp() {
        server = Drive.server()
        System.setProperty("garratix.cast.ip", "127.0.0.1")
        Drive.phone()
    }

    @After
    fun tearDown() {
        // Static cast state of both sides outlives each test in this JVM. Without this reset, a
        // later test could start with a leftover status or client id.
        CastClient.setActivityListener(null)
        if (::tv.isInitialized) tv.pause().stop().destroy()
        receiver?.destroy()
        CastMobileConstanta.castStatus = CastStatus.UNAUTHORISED
        CastMobileConstanta.movieId = -1
        CastTvConstanta.currentClientId = ""
        CastTvConstanta.status = CastStatus.UNKNOWN
        System.clearProperty("garratix.cast.ip")
        server.stop()
    }

    /** The TV app's start: RootActivityTV and the receiver service it starts. */
    private fun tvStart() {
        Robolectric.buildActivity(RootActivityTV::class.java).setup()
        // nextStartedService pops the service intents RootActivityTV requested; first skips the
        // others and throws if no receiver intent without an action was queued.
        val intent = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == CastReceiverService::class.java.name && it.action == null }
        // The service is created and its onStartCommand run explicitly, since Robolectric does not
        // start requested services on its own.
        receiver = Robolectric.buildService(CastReceiverService::class.java, intent).create().startCommand(0, 1)
    }

    /** The phone's player, opened with what the movie card gives it. */
    private fun phonePlayer(): PlayerActivity {
        val args = Bundle()
        args.putBoolean(PrefKeys.getIsOfflineKey(), false)
        args.putBoolean(PrefKeys.getSaveHistoryKey(), true)
        args.putString(PrefKeys.getMovieUrlKey(), url)
        args.putString(PrefKeys.getTitleKey(), "Silk Road")
        args.putInt(PrefKeys.getMovieIdKey(), 101)
        args.putInt(PrefKeys.getIdKey(), 1)
        args.putLong(PrefKeys.getPlaybackPositionKey(), 0L)
        // setup takes the player through create, start, resume and visible before it is returned.
        return Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java).putExtras(args)).setup().get()
    }

    /** Waits for an activity of [type] that the phone or the TV started; others stay for later. */
    private fun awaitStarted(type: Class<*>, match: (Intent) -> Boolean = { true }): Intent? {
        var found: Intent? = null
        // Each settle round drains the started-activity queue into started, then claims and
        // removes the first match. If settle ends without one, found stays null, which the
        // refused-connection test relies on.
        Drive.settle {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started += it }
            found = started.firstOrNull { it.component?.className == type.name && match(it) }?.also { started.remove(it) }
            found != null
        }
        return found
    }

    /** Hands the receiver's next [command] to the TV's cast player, as its singleTask launch does. */
    private fun tvReceives(command: TvCommand) = tv.newIntent(awaitStarted(TvCastPlayerActivity::class.java) {
        (it.getSerializableExtra(TvCastPlayerActivity.KEY_COMMAND) as CommandData).command == command
    }!!)

    /** Cast button → the picker, and the entries it lists once its search has run. */
    private fun Activity.openPicker(): LinearLayout {
        // Runs the cast menu item. The picker is then the latest dialog, and its list gets entries
        // only after its search, hence the wait for a first child.
        shadowOf(this).clickMenuItem(R.id.castButton)
        val list = (ShadowDialog.getLatestDialog() as CastSelectDialog).findViewById<LinearLayout>(R.id.castServerList)!!
        Drive.settle { list.childCount > 0 }
        return list
    }

    /** Picks the TV: the TV's cast player opens and asks with AskConnectDialog. */
    private fun Activity.connect(): AskConnectDialog {
        // The first entry is the TV. Both intents are awaited by type: the TV's cast player is
        // built first and kept in tv, then the AskConnectDialog it raises.
        openPicker().getChildAt(0).performClick()
        tv = Robolectric.buildActivity(TvCastPlayerActivity::class.java, awaitStarted(TvCastPlayerActivity::class.java)).setup()
        return Robolectric.buildActivity(AskConnectDialog::class.java, awaitStarted(AskConnectDialog::class.java)).setup().get()
    }

    /** The phone's movie card of [title], opened by tapping it in MainActivity's home feed. */
    private fun card(title: String): MovieCardActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Drive.settle { main.shows(title) }
        var v: View? = main.window.decorView.withText(title)
        // Climbs from the title's view up through its parents to the first one with a click
        // listener, the feed tile that opens the card.
        while (!v!!.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        val card = Robolectric.buildActivity(MovieCardActivity::class.java, awaitStarted(MovieCardActivity::class.java)).setup().get()
        // The description appearing shows the card's details have loaded.
        Drive.settle { card.shows("A caravan crosses the desert.") }
        return card
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches case-insensitive substrings; only a
     * shown match is taken, and first throws if there is none.
     */
    private fun View.withText(text: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.first { it.isShown }
    }

    /** The TV's remote: focus on [id], then the centre key. */
    private fun Activity.remoteClick(id: Int) {
        // Focus must land on the view for the centre key to reach it; the down and up events
        // together make one remote press.
        assertTrue(findViewById<View>(id)!!.requestFocus())
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
    }

    /**
     * The TV's player behind its PlayerView; the !! assertions fail the test if either is absent.
     */
    private fun tvPlayer() = tv.get().findViewById<PlayerView>(R.id.playerView)!!.player!!

    @Test
    fun thePickerListsTheTvThatTheTvAppStarted() {
        tvStart()
        // a phone that connects and sends nothing is dropped, so the receiver goes on answering
        java.net.Socket("127.0.0.1", CastMobileConstanta.PORT).use { it.soTimeout = 10_000; assertEquals(-1, it.getInputStream().read()) }
        val entry = phonePlayer().openPicker().getChildAt(0) as TextView
        // Both sides run in this JVM, so the TV's name in the entry is this machine's Build.MODEL,
        // and its address is kept as the hint.
        assertEquals(Build.MODEL, entry.text.toString())
        assertEquals("127.0.0.1", entry.hint.toString())
    }

    @Test
    fun connectingAsksOnTheTvAndAcceptedPlaysTheMovieThere() {
        tvStart()
        val ask = phonePlayer().connect()
        // The TV's question names the phone by its clientId.
        assertTrue(ask.shows(CastMobileConstanta.clientId))
        ask.remoteClick(R.id.acceptButton)
        assertTrue(ask.isFinishing)
        // On acceptance the phone switches to its expanded controls.
        assertTrue(awaitStarted(ExpandedControlsActivity::class.java) != null)
        tvReceives(TvCommand.OPEN)
        assertEquals(url, tvPlayer().currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(CastStatus.PLAY, CastTvConstanta.status)
    }

    @Test
    fun theCardsPlayCastsTheMovieAndPauseSeekAndStopReachTheTv() {
        tvStart()
        val card = card("Silk Road")
        card.findViewById<View>(R.id.playButton)!!.performClick()   // played here first, then cast
        assertTrue(awaitStarted(PlayerActivity::class.java) != null)
        card.connect().remoteClick(R.id.acceptButton)
        // Play is pressed again only once the phone is CONNECTED, so this time it casts instead of
        // playing locally.
        Drive.settle { CastMobileConstanta.castStatus == CastStatus.CONNECTED }
        card.findViewById<View>(R.id.playButton)!!.performClick()
        val controls = Robolectric.buildActivity(ExpandedControlsActivity::class.java, awaitStarted(ExpandedControlsActivity::class.java)).setup()
        tvReceives(TvCommand.OPEN)
        // The card casts the movie's file, whose URI contains 1001, rather than the player's url.
        assertTrue(tvPlayer().currentMediaItem!!.localConfiguration!!.uri.toString().contains("1001"))
        Drive.settle { CastMobileConstanta.castStatus == CastStatus.PLAY }
        controls.get().findViewById<View>(R.id.playPauseButton)!!.performClick()
        tvReceives(TvCommand.PAUSE)
        assertFalse(tvPlayer().playWhenReady)
        assertEquals(CastStatus.PAUSE, CastTvConstanta.status)
        val before = tvPlayer().currentPosition
        controls.get().window.decorView.withText(controls.get().getString(R.string.phonemovie_seek_forward)).performClick()
        tvReceives(TvCommand.SEEK_RIGHT)
        // One seek-forward step moves the TV's player exactly 10 000 ms.
        assertEquals(before + 10_000L, tvPlayer().currentPosition)
        // The controls are closed first, so the card's cast button now sends STOP, which finishes
        // the TV player.
        controls.pause().stop().destroy()
        shadowOf(card).clickMenuItem(R.id.castButton)
        tvReceives(TvCommand.STOP)
        assertTrue(tv.get().isFinishing)
    }

    @Test
    fun aRefusedConnectionLeavesThePhonePlayingHere() {
        tvStart()
        val player = phonePlayer()
        val ask = player.connect()
        ask.remoteClick(R.id.denyButton)
        assertTrue(ask.isFinishing)
        // settle ends without a match: the phone never opened the controls, because the TV denied
        // it.
        assertNull(awaitStarted(ExpandedControlsActivity::class.java))
        // The phone keeps UNAUTHORISED, the value tearDown also restores.
        assertEquals(CastStatus.UNAUTHORISED, CastMobileConstanta.castStatus)
        assertFalse(player.isFinishing)
    }
}
