/*
 * Robolectric tests that drive the app's start and account flows against a StubServer on a local
 * port. They cover the splash screen handing over through StartActivity to MainActivity or the TV
 * root, the offline retry and downloads path, the profile tab's sign-in form with its push
 * services, a confirm code filled in from an SMS Retriever broadcast, and the download
 * notification's cancel action. A test that starts a server keeps it in server, so tearDown can
 * stop it and clear StubServer's static SMS fields. Each action is followed by Drive.settle, which
 * is given the condition that the next assertion checks.
 */
package uz.turontelecom.garratix.ui.start

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import app.data.prefs.SessionFactory
import app.dialog2.ActionDialogFragment
import app.downloads.DownloadedFragment
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.facebook.FacebookActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseApp
import com.google.gson.JsonParser
import dao.VideoCacheEntity
import garratix.tv.ui.activities.main_nav.RootActivityTV
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.Drive
import start.Drive.shows
import stubs.StubServer
import ui.auth.ConfirmCodeFragment
import ui.auth.SignInFragment
import uz.turontelecom.core.service.firebase.DeleteFirebaseTokenService
import uz.turontelecom.core.service.firebase.MyFirebaseMessagingService1
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.base.PlayerDownloadService
import uz.turontelecom.garratix.core.db.AppDatabase
import uz.turontelecom.garratix.ui.main.MainActivity
import uz.turontelecom.garratix.ui.splash.SplashActivity

/** The start's version gate, the TV home signed out, the push token, the SMS code and the download notification. */
@RunWith(RobolectricTestRunner::class)
class StartServicesTest {
    /**
     * Null until a test starts a server, so the ?. in tearDown skips the stop for tests that never
     * start one.
     */
    private var server: StubServer? = null

    @After
    fun tearDown() {
        server?.stop()
        // These fields are static on StubServer and outlive the instance, so a code left by one
        // test would otherwise still be visible to the next.
        StubServer.lastSmsCode = null
        StubServer.lastSmsPhone = null
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun session() = SessionFactory.provide(PreferenceManager.getDefaultSharedPreferences(app))

    /**
     * Takes each service start that Robolectric recorded until nextStartedService gives null, so
     * the list holds every start since the last drain and a later call sees only newer ones.
     */
    private fun startedServices() = generateSequence { shadowOf(app).nextStartedService }.toList()

    private fun FragmentActivity.allFragments(): List<Fragment> {
        // Depth-first: each fragment comes before all of its child fragments, so dialog fragments
        // nested inside other fragments are found too.
        fun walk(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + walk(it.childFragmentManager.fragments) }
        return walk(supportFragmentManager.fragments)
    }

    /**
     * The last visible fragment in the activity's top-level manager; child managers are not
     * searched.
     */
    private fun FragmentActivity.current() = supportFragmentManager.fragments.lastOrNull { it.isVisible }

    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.openProfileTab() {
        findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.main_menu_action_profile
        Drive.settle()
    }

    /** Signs a phone in through the stand-in's own code and confirm calls, as another device would. */
    private fun signInByHttp(phone: String): String {
        // A form-encoded POST. Reading inputStream sends the request and throws on an HTTP error
        // status, so a failed auth call fails the test.
        fun post(path: String, body: String): String {
            val c = URL(server!!.baseUrl() + path).openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(body.toByteArray()) }
            return c.inputStream.bufferedReader().readText()
        }
        post("app/auth/code", "phone=$phone")
        // The code is read from StubServer.lastSmsCode, which the code request above is expected
        // to have filled, so these two posts must run in this order.
        val answer = post("app/auth/confirm", "phone=$phone&code=${StubServer.lastSmsCode}")
        // The token sits under data.garratix_token in the confirm answer; if either key is
        // missing, the call throws and the test fails.
        return JsonParser.parseString(answer).asJsonObject.getAsJsonObject("data").get("garratix_token").asString
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    fun phoneStartPassesTheVersionGateIntoMainActivity() {
        server = Drive.server()
        Drive.phone()
        // The splash must hand over to StartActivity, and its intent is then used to build the
        // gate, so the gate sees the same extras.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(StartActivity::class.java.name, next.component!!.className)
        val gate = Robolectric.buildActivity(StartActivity::class.java, next).setup().get()
        // Peeking leaves the queued start in place for the next line to take.
        Drive.settle { shadowOf(gate).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(gate).nextStartedActivity?.component?.className)
        // The gate must also close itself rather than stay under MainActivity.
        assertTrue(gate.isFinishing)
    }

    @Test
    fun versionGateOfflineOffersRetryAndDownloads() {
        // Binding port 0 gets a free port, which is closed again, so the app points at a port
        // where nothing listens and every request fails to connect; the same port takes the server
        // later.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("garratix.api.url", "http://127.0.0.1:$port/")
        Drive.phone()
        val gate = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        Drive.settle { gate.shows("Retry") }
        assertTrue(gate.shows("Retry"))

        // While offline, the downloads button must open DownloadedFragment inside the gate itself.
        gate.findViewById<View>(R.id.noConnectionLayoutDownloadButton)!!.performClick()
        Drive.settle { gate.current() is DownloadedFragment }
        assertTrue(gate.current() is DownloadedFragment)

        // The server starts on the port the app already uses, so the retry reaches it without the
        // address changing.
        server = StubServer.start(port)
        gate.findViewById<View>(R.id.noConnectionLayoutRetryButton)!!.performClick()
        Drive.settle { shadowOf(gate).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(gate).nextStartedActivity?.component?.className)
    }

    @Test
    fun tvHomeIsNotCoveredForASignedOutUser() {
        server = Drive.server()
        Drive.tv()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val root = Robolectric.buildActivity(RootActivityTV::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        Drive.settle { root.shows("Silk Road") }
        // A second settle after the title appears gives a delayed dialog time to show before the
        // check that none is there.
        Drive.settle()
        assertTrue(root.shows("Silk Road"))
        // Compared with an empty list, so a failure prints the dialog fragments found;
        // allFragments also finds dialogs held in child managers.
        assertEquals(emptyList<Fragment>(), root.allFragments().filter { it is ActionDialogFragment })
    }

    @Test
    fun signInFormStartsThePushServicesAndSignOutDeletesTheToken() {
        server = Drive.server()
        Drive.phone()
        val activity = main()
        activity.openProfileTab()
        assertTrue(activity.current() is SignInFragment)
        // Opening the sign-in form alone must have initialised Firebase and started the messaging
        // service.
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        assertTrue(startedServices().any { it.component?.className == MyFirebaseMessagingService1::class.java.name })

        // The token is made over HTTP and written straight into the session, and then a fresh
        // MainActivity is built, so it opens signed in.
        session().setToken(signInByHttp("901112233"))
        val signedIn = main()
        signedIn.openProfileTab()
        signedIn.findViewById<View>(R.id.btLogout)!!.performClick()
        // The logout asks for confirmation in a dialog, and save_dialog is the view clicked to
        // confirm.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.save_dialog)!!.performClick()
        Drive.settle { signedIn.current() is SignInFragment }
        assertTrue(signedIn.current() is SignInFragment)
        // The earlier startedServices call already drained the older starts, so only starts made
        // since then are searched here.
        assertTrue(startedServices().any { it.component?.className == DeleteFirebaseTokenService::class.java.name })
    }

    @Test
    fun signInFormOpensGoogleAndFacebookSignIn() {
        server = Drive.server()
        Drive.phone()
        // With checkActivities(true), Robolectric throws when an intent resolves to no declared
        // activity, so the Google and Facebook starts must target activities the manifest
        // declares.
        shadowOf(app).checkActivities(true)
        val activity = main()
        activity.openProfileTab()
        // Drains the starts queued so far, so the next nextStartedActivity is the one the button
        // made.
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
        activity.findViewById<View>(R.id.btGoogle)!!.performClick()
        assertEquals(SignInHubActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        activity.findViewById<View>(R.id.btFacebook)!!.performClick()
        assertEquals(FacebookActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun smsCodeFillsTheConfirmScreenAndSignsIn() {
        server = Drive.server()
        Drive.phone()
        val activity = main()
        activity.openProfileTab()
        activity.findViewById<EditText>(R.id.etPhone)!!.setText("+998 90 123 45 67")
        activity.findViewById<CheckBox>(R.id.cbAgreement)!!.isChecked = true
        activity.findViewById<View>(R.id.btSignIn)!!.performClick()
        // ConfirmCodeFragment may be nested, so allFragments is searched, and it must be resumed
        // before the SMS is sent.
        Drive.settle { activity.allFragments().any { it is ConfirmCodeFragment && it.isResumed } }
        val code = StubServer.lastSmsCode
        assertNotNull(code)

        // Granted first, because a receiver registered with this permission only gets broadcasts
        // from a sender that holds it.
        shadowOf(app).grantPermissions(SmsRetriever.SEND_PERMISSION)
        app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(Bundle().apply {
            putParcelable(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            // The message follows the SMS Retriever layout: a <#> prefix, the code, and an
            // 11-character last line in the place of the app hash.
            putString(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code: $code\nabcdefghijk")
        }))
        Drive.settle { !session().token.isNullOrEmpty() }
        assertTrue(!session().token.isNullOrEmpty())
        // The test expects the confirm request to have cleared lastSmsCode.
        assertNull(StubServer.lastSmsCode)
    }

    @Test
    fun downloadNotificationCancelRemovesTheDownloadAndItsCachedVideo() {
        // Each DAO call below runs on its own thread and is joined before its result is used.
        val dao = AppDatabase.create(app).getVideoCacheDao()
        fun cachedIds() = arrayOfNulls<List<Int>>(1).also { out ->
            Thread { out[0] = dao.observeAll().blockingGet().map { it.videoId } }.apply { start(); join() }
        }[0]!!
        Thread { dao.insert(VideoCacheEntity().apply { videoId = 7 }) }.apply { start(); join() }
        assertEquals(listOf(7), cachedIds())

        // get() without create(), so onCreate never runs and only the notification method is
        // exercised.
        val service = Robolectric.buildService(PlayerDownloadService::class.java).get()
        // The content id GARRATIX_7 carries video 7, the id cached above; the cancel action is
        // expected to tie the two together.
        val download = Download(DownloadRequest.Builder("GARRATIX_7", Uri.parse("http://127.0.0.1/7.m3u8")).build(),
            Download.STATE_DOWNLOADING, 0, 0, 0, Download.STOP_REASON_NONE, Download.FAILURE_REASON_NONE)
        // getForegroundNotification is protected in ExoPlayer's DownloadService, so it is reached
        // by reflection through its (List, int) signature.
        val method = PlayerDownloadService::class.java.getDeclaredMethod("getForegroundNotification", List::class.java, Int::class.javaPrimitiveType)
        method.isAccessible = true
        val notification = method.invoke(service, listOf(download), 0) as android.app.Notification
        assertEquals(3, notification.actions.size)

        // The third action is taken to be cancel; sending its PendingIntent must both delete the
        // cached video and start the service.
        notification.actions[2].actionIntent.send()
        Drive.settle { cachedIds().isEmpty() }
        assertEquals(emptyList<Int>(), cachedIds())
        // single fails if the service was started zero times or more than once; the start must ask
        // DownloadService to remove the download with content id GARRATIX_7.
        val remove = startedServices().single { it.component?.className == PlayerDownloadService::class.java.name }
        assertEquals(DownloadService.ACTION_REMOVE_DOWNLOAD, remove.action)
        assertEquals("GARRATIX_7", remove.getStringExtra(DownloadService.KEY_CONTENT_ID))
    }
}
