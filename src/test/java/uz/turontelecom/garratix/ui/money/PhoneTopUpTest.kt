/*
 * Follows the top-up path. The signed-in viewer taps Cinema, which costs more than the balance,
 * and PaymentActivity opens an external page through an ACTION_VIEW intent. topUp plays that
 * page's part by registering the payment at the stub's test/checkout endpoint. It then returns the
 * payment id and a callback that brings the payment screen back and hands its result to
 * SubscriptionActivity. The test runs this twice, once left unpaid and once marked paid at the
 * stub, and checks the history and balance after each.
 */
package uz.turontelecom.garratix.ui.money

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.data.prefs.SessionFactory
import app.profile.ProfileFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.Drive
import stubs.StubServer
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.ui.main.MainActivity
import uz.turontelecom.garratix.ui.main.fragments.profile.PaymentActivity
import uz.turontelecom.garratix.ui.main.fragments.profile.subscription.SubscriptionActivity
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The phone's top-up from a subscription row dearer than the balance: the payment page, then the purchase that follows. */
@RunWith(RobolectricTestRunner::class)
class PhoneTopUpTest {
    private lateinit var server: StubServer
    private lateinit var token: String

    @Before
    fun setUp() {
        server = Drive.server()
        Drive.phone()
        token = call("POST", "app/auth/login", "username=viewer&password=viewer123")["garratix_token"].asString   // 20 000 on the balance
        SessionFactory.provide(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())).setToken(token)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * token is still uninitialized during the login in setUp, so that request goes without a
     * token.
     */
    private fun call(method: String, path: String, form: String? = null): JsonObject =
        Drive.call(server, if (this::token.isInitialized) token else null, method, path, form)

    private fun boughtTitles() = JsonParser.parseString(
        URL(server.baseUrl() + "tv/subscriptions/history").openConnection().let {
            it.setRequestProperty("Authorization", "Bearer $token"); it.getInputStream().reader().readText()
        }).asJsonObject["data"].asJsonArray.map { it.asJsonObject["title"].asString }

    private fun cinema(screen: FragmentActivity): View {
        val list = screen.supportFragmentManager.fragments.first { it is app.promo.PurchaseFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // Searches laid-out rows only; first throws until the Cinema row exists, which the test's
        // settle relies on.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.textTitle)?.text == "Cinema" }
    }

    /** Taps the Cinema row (30 000) and pays the shortfall on the payment page; returns the page's payment at the stub and how to come back. */
    private fun topUp(screen: SubscriptionActivity): Pair<String, () -> Unit> {
        cinema(screen).findViewById<View>(R.id.buttonPurchase)!!.performClick()
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, started.component?.className)
        // The controller is kept, not just the activity, so the returned callback can drive its
        // lifecycle later.
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, started).setup()
        payment.get().findViewById<View>(R.id.cvPay)!!.performClick()
        val page = shadowOf(payment.get()).nextStartedActivity
        // The page opens outside the app. The last path segment of its URI is what the stub's
        // checkout receives, URL-encoded as the params form field.
        assertEquals(Intent.ACTION_VIEW, page.action)
        // the page tells the stub of the top-up, as it would tell the backend; it waits unpaid
        val id = call("POST", "test/checkout", "params=" + URLEncoder.encode(page.data!!.lastPathSegment, "UTF-8"))["payment_id"].asString
        return id to {
            payment.pause().stop().restart()   // back from the page: the payment screen closes with its result
            // resultCode is read after restart, so it holds what the screen set on coming back.
            // Passing the original intent lets Robolectric match the result to the request
            // SubscriptionActivity made.
            shadowOf(screen).receiveResult(started, shadowOf(payment.get()).resultCode, null)
        }
    }

    @Test
    fun aTopUpBuysThePickedRowOnlyOnceThePageIsPaid() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.main_menu_action_profile
        Drive.settle { main.supportFragmentManager.fragments.any { it is ProfileFragment && it.isVisible } && main.findViewById<View>(R.id.btSubscription)?.visibility == View.VISIBLE }
        main.findViewById<View>(R.id.btSubscription)!!.performClick()
        // Built straight from whatever intent MainActivity started, without checking its class.
        val screen = Robolectric.buildActivity(SubscriptionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        Drive.settle { runCatching { cinema(screen) }.isSuccess }

        val (unpaid, backFromUnpaid) = topUp(screen)
        // The payment covers only the shortfall: 30 000 for Cinema less the 20 000 balance gives
        // 10 000.
        assertEquals(10000, call("GET", "pay/$unpaid")["amount"].asInt)
        assertFalse(call("GET", "pay/$unpaid")["paid"].asBoolean)
        backFromUnpaid()
        // Nothing should be bought, so this settle runs its full window, and the empty list below
        // confirms no purchase appeared meanwhile.
        Drive.settle { boughtTitles().isNotEmpty() }
        assertEquals(emptyList<String>(), boughtTitles())

        val (paid, backFromPaid) = topUp(screen)
        // Marks the second payment paid at the stub before the screen comes back.
        server.markPaid(paid)
        backFromPaid()
        Drive.settle { boughtTitles().isNotEmpty() }
        assertEquals(listOf("Cinema"), boughtTitles())
        // 20 000 on the balance plus the 10 000 top-up, less Cinema's 30 000, leaves 0.
        assertEquals(0, call("GET", "app/me")["balance"].asInt)
    }
}
