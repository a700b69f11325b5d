/*
 * Tests playback and downloads on the phone against the stub. setUp signs the demo user in, clears
 * DownloadUtil's static download manager and tracker, and reports a validated Wi-Fi network. Tests
 * open MovieCardActivity or MainActivity and follow each activity they start through next or
 * nextController. They drive those activities with clicks and synthetic touch events, then check
 * both the screen and the stub's static mediaServed record of requested media paths. Position
 * saving is checked through the stub's movie record after the player activity is destroyed.
 */
package uz.turontelecom.garratix.ui.player

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import app.downloads.HomeFragment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.view.MotionEvent
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.data.prefs.SessionFactory
import com.google.gson.JsonObject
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
import start.Drive
import start.Drive.shows
import stubs.StubServer
import app.download.DownloadUtil
import com.google.android.exoplayer2.offline.Download
import com.google.android.material.bottomnavigation.BottomNavigationView
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.base.PlayerDownloadService
import uz.turontelecom.garratix.core.videoPlayer.view.GarratixIPTVPlayer
import uz.turontelecom.garratix.core.videoPlayer.view.GarratixPlayer
import uz.turontelecom.garratix.ui.main.MainActivity
import uz.turontelecom.garratix.ui.movieCard.MovieCardActivity
import uz.turontelecom.garratix.ui.player.iptv.MobileIPTVPlayerActivity
import uz.turontelecom.garratix.ui.player.video.PlayerActivity
import java.net.HttpURLConnection
import java.net.URL

/** The phone's playback jobs: the movie player from the card, the IPTV player from the home row, downloads. */
@RunWith(RobolectricTestRunner::class)
class PhonePlaybackTest {
    private lateinit var server: StubServer
    private lateinit var token: String
    /**
     * Read anew on each use, so it gives the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = Drive.server()
        Drive.phone()
        token = call("POST", "app/auth/login", "username=demo&password=demo123")["garratix_token"].asString
        SessionFactory.provide(PreferenceManager.getDefaultSharedPreferences(app)).setToken(token)
        // a fresh start of the app: a download manager left in DownloadUtil by an earlier test watches that test's network
        // (never validated), so this test's download would wait QUEUED for it; build it anew for this test's application
        for (name in listOf("downloadManager", "downloadTracker")) DownloadUtil::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        // the device's network is up and validated, as the downloader requires
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // New capabilities with Wi-Fi transport plus the internet and validated capabilities,
        // assigned below to whichever network is active.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @After
    fun tearDown() {
        server.stop()
        // mediaServed belongs to the class and outlives this server, so it is emptied between
        // tests.
        StubServer.mediaServed.clear()
    }

    /** Asks the stub what it stored for the signed-in user. */
    private fun call(method: String, path: String, form: String? = null): JsonObject =
        Drive.call(server, if (this::token.isInitialized) token else null, method, path, form)

    private fun <T : Activity> next(from: Activity, type: Class<T>): T = nextController(from, type).get()

    /**
     * peekNextStartedActivity leaves the queue untouched while polling. Once an intent is there,
     * it is taken, its class checked, and the activity built and set up from it. The controller is
     * returned so a test can move that activity's lifecycle on.
     */
    private fun <T : Activity> nextController(from: Activity, type: Class<T>): ActivityController<T> {
        Drive.settle { shadowOf(from).peekNextStartedActivity() != null }
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup()
    }

    /**
     * Opens a movie's card directly by its movieId extra and waits for playButton to become
     * visible.
     */
    private fun card(movieId: Int): MovieCardActivity {
        val card = Robolectric.buildActivity(MovieCardActivity::class.java,
            Intent(app, MovieCardActivity::class.java).putExtra("movieId", movieId)).setup().get()
        Drive.settle { card.findViewById<View>(R.id.playButton)?.visibility == View.VISIBLE }
        return card
    }

    /** The view showing [text] under [root], or its nearest clickable parent. */
    private fun tapText(root: View, text: String) {
        // Searches depth-first in child order; the first shown TextView whose whole text equals
        // text is the one found.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text && v.isShown -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var v: View = find(root) ?: error("'$text' is not on screen: ${Drive.texts(root)}")
        // Climbs to the nearest ancestor with a click listener; when none has one, it stops at the
        // topmost View and clicks that.
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
    }

    /**
     * Sends one down, five moves 20 ms apart and an up at 120 ms, all at y 200. From 400 to 100,
     * the moves land at 340, 280, 220, 160 and 100.
     */
    private fun swipe(activity: Activity, fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200f, 0))
        for (i in 1..5) activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 200f, 0))
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, 200f, 0))
    }

    @Test
    fun playFromTheCardStreamsFromTheStubAndSavesThePositionToContinueWatching() {
        val card = card(101)
        card.findViewById<View>(R.id.playButton)!!.performClick()
        val player = nextController(card, PlayerActivity::class.java)
        // Movie 101's play button must lead to the stub serving the HLS playlist of stream 1001.
        Drive.settle { "/stream/1001/index.m3u8" in StubServer.mediaServed }
        assertTrue("/stream/1001/index.m3u8" in StubServer.mediaServed)
        // a double tap steps forward and is not taken for a tap as well: the hidden controls stay hidden
        val view = player.get().findViewById<GarratixPlayer>(R.id.player)!!.playerView
        view.hideController()
        val t = SystemClock.uptimeMillis()
        // Two taps 100 ms apart at the same point, each 50 ms from down to up.
        for (at in listOf(t, t + 100)) {
            player.get().dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 300f, 200f, 0))
            player.get().dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 300f, 200f, 0))
        }
        // Advances the looper's clock by a second, so any delayed single-tap handling has run
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(view.isControllerVisible)
        // 600 000 ms is 600 s, the value expected as last_position at the stub once the player is
        // gone.
        player.get().findViewById<GarratixPlayer>(R.id.player)!!.player.seekTo(600_000)
        // The position is read back from the stub only after the player activity has been torn
        // down.
        player.pause().stop().destroy()
        Drive.settle { call("GET", "app/movies/101")["last_position"].asInt == 600 }
        assertEquals(600, call("GET", "app/movies/101")["last_position"].asInt)
    }

    @Test
    fun aChannelFromTheHomeRowPlaysAndASwipeSwitchesToTheNext() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Drive.settle { main.shows("Silk Road") }
        val feed = main.supportFragmentManager.fragments.first { it is HomeFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // City News is expected in the feed's last item; scrolling lays that item out so its text
        // can be found and tapped.
        feed.scrollToPosition(feed.adapter!!.itemCount - 1)
        Drive.settle { main.shows("City News") }
        tapText(main.window.decorView, "City News")
        val player = next(main, MobileIPTVPlayerActivity::class.java)
        val name = player.findViewById<TextView>(R.id.current_channel_name)!!
        assertEquals("City News", name.text.toString())
        // a swipe leftwards switches to the next channel of the row
        swipe(player, 400f, 100f)
        Drive.settle { name.text.toString() == "Cartoon Time" }
        assertEquals("Cartoon Time", name.text.toString())
        // Switching must also make the stub serve the next channel's live playlist.
        Drive.settle { "/live/1/index.m3u8" in StubServer.mediaServed }
        assertTrue("/live/1/index.m3u8" in StubServer.mediaServed)
        // the strip shows the row's channels side by side; signed out meanwhile, the paid Goal TV (third) opens sign-in over the player
        val strip = player.findViewById<RecyclerView>(R.id.channels_list)!!
        // A first child narrower than the whole strip, with more than one child laid out, is the
        // check that the channels share a row.
        assertTrue(strip.childCount > 1 && strip.getChildAt(0).width < strip.width)
        // Signs out at the stub only; the token saved in the app is left as it is.
        call("POST", "app/auth/logout")
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // third channel must already be on screen.
        strip.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        Drive.settle { player.supportFragmentManager.findFragmentByTag("SignInFragment")?.isVisible == true }
        assertTrue(player.supportFragmentManager.findFragmentByTag("SignInFragment")!!.isVisible)
    }

    @Test
    fun aDownloadFromTheCardCompletesAndPlaysOfflineFromTheDownloadsTab() {
        val card = card(101)
        card.findViewById<View>(R.id.downloadButton)!!.performClick()
        Drive.settle { shadowOf(app).peekNextStartedService() != null }
        // Robolectric does not run started services by itself, so the service is built from the
        // queued intent and given a start command with flags 0 and start id 1.
        Robolectric.buildService(PlayerDownloadService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val tracker = DownloadUtil.getDownloadTracker(app)
        // The download of movie 101 is tracked under id 1001 and polled until its state is
        // COMPLETED.
        Drive.settle { tracker.getDownload(1001)?.state == Download.STATE_COMPLETED }
        assertEquals(Download.STATE_COMPLETED, tracker.getDownload(1001)?.state)
        assertTrue("/stream/1001/file.mp4" in StubServer.mediaServed)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.main_menu_action_downloads
        // A new MainActivity's Downloads tab must list the finished download by its title.
        Drive.settle { main.shows("Silk Road") }
        tapText(main.window.decorView, "Silk Road")
        val offline = next(main, PlayerActivity::class.java)
        // The player opened from Downloads must carry the isOffline extra set to true.
        assertEquals(true, offline.intent.getBooleanExtra("isOffline", false))
    }
}
