package garratix.tv.castreciver

import android.content.Intent
import android.os.Build
import android.os.Bundle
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
import uz.turontelecom.garratix.ui.player.video.PlayerActivity

/**
 * Casting from the phone's player to the TV: the TV side is the receiver that RootActivityTV starts
 * (port 8469 on this machine), the phone side PlayerActivity's cast button with CastClient pointed
 * at 127.0.0.1 by the `garratix.cast.ip` setting. Both run in this one JVM.
 */
@RunWith(RobolectricTestRunner::class)
class CastTest {
    private lateinit var server: StubServer
    private var receiver: ServiceController<CastReceiverService>? = null
    private lateinit var phone: ActivityController<PlayerActivity>
    private lateinit var tv: ActivityController<TvCastPlayerActivity>
    private val started = mutableListOf<Intent>()
    private val app get() = RuntimeEnvironment.getApplication()
    private val url get() = server.baseUrl() + "media/101/index.m3u8"

    @Before
    fun setUp() {
        server = Drive.server()
        System.setProperty("garratix.cast.ip", "127.0.0.1")
        Drive.phone()
    }

    @After
    fun tearDown() {
        CastClient.setActivityListener(null)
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
        val intent = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == CastReceiverService::class.java.name }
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
        phone = Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java).putExtras(args)).setup()
        return phone.get()
    }

    /** Waits for an activity of [type] that the phone or the TV started; others stay for later. */
    private fun awaitStarted(type: Class<*>, match: (Intent) -> Boolean = { true }): Intent? {
        var found: Intent? = null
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
    private fun PlayerActivity.openPicker(): LinearLayout {
        shadowOf(this).clickMenuItem(R.id.castButton)
        val list = (ShadowDialog.getLatestDialog() as CastSelectDialog).findViewById<LinearLayout>(R.id.castServerList)!!
        Drive.settle { list.childCount > 0 }
        return list
    }

    /** Picks the TV: the TV's cast player opens and asks with AskConnectDialog. */
    private fun PlayerActivity.connect(): AskConnectDialog {
        openPicker().getChildAt(0).performClick()
        tv = Robolectric.buildActivity(TvCastPlayerActivity::class.java, awaitStarted(TvCastPlayerActivity::class.java)).setup()
        return Robolectric.buildActivity(AskConnectDialog::class.java, awaitStarted(AskConnectDialog::class.java)).setup().get()
    }

    /** Accepted: the phone's player hands over to the cast controls and the TV opens the movie. */
    private fun castToTv(): ExpandedControlsActivity {
        tvStart()
        phonePlayer().connect().findViewById<View>(R.id.acceptButton)!!.performClick()
        val controls = awaitStarted(ExpandedControlsActivity::class.java)!!
        assertTrue(phone.get().isFinishing)
        phone.pause().stop().destroy()
        tvReceives(TvCommand.OPEN)
        return Robolectric.buildActivity(ExpandedControlsActivity::class.java, controls).setup().get()
    }

    private fun tvPlayer() = tv.get().findViewById<PlayerView>(R.id.playerView)!!.player!!

    @Test
    fun thePickerListsTheTvThatTheTvAppStarted() {
        tvStart()
        val entry = phonePlayer().openPicker().getChildAt(0) as TextView
        assertEquals(Build.MODEL, entry.text.toString())
        assertEquals("127.0.0.1", entry.hint.toString())
    }

    @Test
    fun connectingAsksOnTheTvAndAcceptedPlaysTheMovieThere() {
        tvStart()
        val ask = phonePlayer().connect()
        assertTrue(ask.shows(CastMobileConstanta.clientId))
        ask.findViewById<View>(R.id.acceptButton)!!.performClick()
        assertTrue(ask.isFinishing)
        assertTrue(awaitStarted(ExpandedControlsActivity::class.java) != null)
        tvReceives(TvCommand.OPEN)
        assertEquals(url, tvPlayer().currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(CastStatus.PLAY, CastTvConstanta.status)
    }

    @Test
    fun pauseAndSeekFromThePhoneReachTheTv() {
        val controls = castToTv()
        Drive.settle { CastMobileConstanta.castStatus == CastStatus.PLAY }
        controls.findViewById<View>(R.id.playPauseButton)!!.performClick()
        tvReceives(TvCommand.PAUSE)
        assertFalse(tvPlayer().playWhenReady)
        assertEquals(CastStatus.PAUSE, CastTvConstanta.status)
        val forward = ArrayList<View>()
        controls.window.decorView.findViewsWithText(forward, controls.getString(R.string.phonemovie_seek_forward), View.FIND_VIEWS_WITH_TEXT)
        forward.single().performClick()
        tvReceives(TvCommand.SEEK_RIGHT)
        assertEquals(10_000L, tvPlayer().currentPosition)
    }

    @Test
    fun aRefusedConnectionLeavesThePhonePlayingHere() {
        tvStart()
        val player = phonePlayer()
        val ask = player.connect()
        ask.findViewById<View>(R.id.denyButton)!!.performClick()
        assertTrue(ask.isFinishing)
        assertNull(awaitStarted(ExpandedControlsActivity::class.java))
        assertEquals(CastStatus.UNAUTHORISED, CastMobileConstanta.castStatus)
        assertFalse(player.isFinishing)
    }
}
