/*
 * Exercises the Profile tab's money screens against the stub with a signed-in demo user. setUp
 * logs in through the stub's HTTP API and saves the token in the app's session before any activity
 * is built. Each test walks from MainActivity's Profile tab into SubscriptionActivity, and from
 * there into PaymentActivity, tapping rows and buttons and polling with Drive.settle. It then
 * checks the outcome both on screen and by asking the stub directly through boughtTitles and call.
 * The static StubServer.billingPaid flag is reset after each test.
 */
package uz.turontelecom.garratix.ui.money

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.shadows.ShadowDialog
import uz.turontelecom.garratix.ui.main.fragments.profile.PaymentActivity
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
import uz.turontelecom.garratix.ui.main.MainActivity
import uz.turontelecom.garratix.ui.main.fragments.profile.subscription.SubscriptionActivity
import java.net.HttpURLConnection
import java.net.URL

/** The phone's money jobs from the Profile tab: subscriptions, buying, history, promo code, top-up, bank cards. */
@RunWith(RobolectricTestRunner::class)
class PhoneMoneyTest {
    private lateinit var server: StubServer
    /**
     * Bearer token from the stub's login; both call and boughtTitles send it.
     */
    private lateinit var token: String

    @Before
    fun setUp() {
        server = Drive.server()
        Drive.phone()
        // token is not initialized yet, so call sends this login request without a token.
        token = call("POST", "app/auth/login", "username=demo&password=demo123")["garratix_token"].asString
        SessionFactory.provide(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())).setToken(token)
    }

    @After
    fun tearDown() {
        server.stop()
        // The flag lives on the class, not on this test's server, so it is put back to false for
        // the next test.
        StubServer.billingPaid = false
    }

    /** Asks the stub what it stored for the signed-in user. */
    private fun call(method: String, path: String, form: String? = null): JsonObject =
        Drive.call(server, if (this::token.isInitialized) token else null, method, path, form)

    /**
     * Returns the titles from the stub's purchase history in the order the stub lists them.
     * HttpURLConnection throws an IOException instead of returning when the stub answers with an
     * error status.
     */
    private fun boughtTitles() = JsonParser.parseString(
        URL(server.baseUrl() + "tv/subscriptions/history").openConnection().let {
            it.setRequestProperty("Authorization", "Bearer $token"); it.getInputStream().reader().readText()
        }).asJsonObject["data"].asJsonArray.map { it.asJsonObject["title"].asString }

    private fun FragmentActivity.current() = supportFragmentManager.fragments.last { it.isVisible }

    /** MainActivity's Profile tab, once the profile has loaded. */
    private fun profile(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.main_menu_action_profile
        // Polls until the visible fragment is ProfileFragment and btSubscription is VISIBLE, not
        // merely present in the layout.
        Drive.settle { main.current() is ProfileFragment && main.findViewById<View>(R.id.btSubscription)?.visibility == View.VISIBLE }
        return main
    }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // nextStartedActivity removes the intent from the queue, so each started activity is read
        // once. The target screen is built from that same intent, so it receives its extras.
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun subscriptions(): SubscriptionActivity {
        val main = profile()
        main.findViewById<View>(R.id.btSubscription)!!.performClick()
        val screen = next(main, SubscriptionActivity::class.java)
        // runCatching turns the exceptions purchaseList and titlesIn throw, while the fragment or
        // its list is not there yet, into "not ready".
        Drive.settle { runCatching { titlesIn(purchaseList(screen)).contains("Cinema") }.getOrDefault(false) }
        return screen
    }

    /** The row of [list] whose title is [title]. */
    private fun row(list: RecyclerView, title: String): View = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.textTitle)?.text == title }

    /**
     * Reads only laid-out children, so rows scrolled off screen are missing; children without a
     * textTitle are skipped.
     */
    private fun titlesIn(list: RecyclerView) = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.textTitle)?.text?.toString() }

    /**
     * app.promo.PurchaseFragment holds the purchase list. The history page is a different class,
     * app.ui.purchase.PurchaseFragment, which historyPage looks up.
     */
    private fun purchaseList(screen: FragmentActivity): RecyclerView = screen.supportFragmentManager.fragments
        .first { it is app.promo.PurchaseFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!

    @Test
    fun buyingARowBuysThatSubscriptionFromTheBalanceAndListsPremiumOnce() {
        val screen = subscriptions()
        val list = purchaseList(screen)
        // Premium must lead and Cinema follow; the adapter holds one item more than these two
        // titles.
        assertEquals(listOf("Premium", "Cinema"), titlesIn(list).take(2))
        assertEquals(3, list.adapter!!.itemCount)
        row(list, "Cinema").findViewById<View>(R.id.buttonPurchase)!!.performClick()
        Drive.settle { boughtTitles().isNotEmpty() }
        assertEquals(listOf("Cinema"), boughtTitles())
        // Waits until a Premium row can be found in the list after the first purchase, since row
        // throws while it is absent.
        Drive.settle { runCatching { row(purchaseList(screen), "Premium") }.isSuccess }
        row(purchaseList(screen), "Premium").findViewById<View>(R.id.buttonPurchase)!!.performClick()
        Drive.settle { boughtTitles().size == 2 }
        assertEquals(listOf("Cinema", "Premium"), boughtTitles())
        assertEquals(20000, call("GET", "app/me")["balance"].asInt)
        // the "History" chip's page, pulled to refresh: each bought subscription once
        val page = historyPage(screen)
        (page as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The page is refreshed by calling onRefresh directly, which needs the fragment to
        // implement OnRefreshListener. The settle waits for exactly one of each title, so a
        // duplicated row keeps it waiting.
        Drive.settle { Drive.texts(page.requireView()).count { it == "Premium" } == 1 && Drive.texts(page.requireView()).count { it == "Cinema" } == 1 }
        assertEquals(1, Drive.texts(page.requireView()).count { it == "Cinema" })
        assertEquals(1, Drive.texts(page.requireView()).count { it == "Premium" })
    }

    private fun historyPage(screen: FragmentActivity) = screen.supportFragmentManager.fragments.first { it is app.ui.purchase.PurchaseFragment }

    /** Whether the dialog on top (a CustomDialog or a card screen's message) shows [text]. */
    private fun dialogShows(text: String) = ShadowDialog.getLatestDialog()?.let { it.isShowing && Drive.texts(it.window!!.decorView).contains(text) } == true

    @Test
    fun aPromoCodeConnectsItsSubscriptionOnceAndOtherCodesAreRefused() {
        val screen = subscriptions()
        // The promo field and its button sit in the purchase list's fragment view, which is reused
        // for every code below.
        val page = screen.supportFragmentManager.fragments.first { it is app.promo.PurchaseFragment }.requireView()
        val field = page.findViewById<EditText>(R.id.promocode_et)!!
        field.setText("WELCOME30")
        page.findViewById<View>(R.id.use)!!.performClick()
        // Success is marked by a fragment added under the "promo_success" tag, not by a dialog.
        Drive.settle { screen.supportFragmentManager.findFragmentByTag("promo_success") != null }
        assertTrue(screen.supportFragmentManager.findFragmentByTag("promo_success") != null)
        assertEquals(listOf("Cinema"), boughtTitles())
        // The same code a second time, and an unknown code, must each bring up their own message
        // in a dialog, and neither may add a purchase.
        for ((code, answer) in listOf("WELCOME30" to "This promo code is already used.", "NOPE" to "Promo code not found.")) {
            field.setText(code)
            page.findViewById<View>(R.id.use)!!.performClick()
            Drive.settle { dialogShows(answer) }
            assertTrue(dialogShows(answer))
        }
        assertEquals(listOf("Cinema"), boughtTitles())
    }

    @Test
    fun aRowDearerThanTheBalancePaysByANewCardOnceBillingAnswersPaid() {
        call("POST", "tv/tariffs/12/buy")   // 90 days of Cinema leave 20 000 on the balance
        val screen = subscriptions()
        // Premium costs more than what remains on the balance, so tapping it must open
        // PaymentActivity instead of buying.
        row(purchaseList(screen), "Premium").findViewById<View>(R.id.buttonPurchase)!!.performClick()
        val payment = next(screen, PaymentActivity::class.java)
        payment.findViewById<View>(R.id.cvCards)!!.performClick()
        Drive.settle { payment.findViewById<EditText>(R.id.etCardNumber) != null }
        payment.findViewById<EditText>(R.id.etCardNumber)!!.setText("8600123412341234")
        payment.findViewById<EditText>(R.id.etCardExpDate)!!.setText("1230")
        payment.findViewById<View>(R.id.btnPay)!!.performClick()
        // The stub stores the SMS code in lastSmsCode, and the test types it into etCode.
        Drive.settle { payment.findViewById<EditText>(R.id.etCode) != null && StubServer.lastSmsCode != null }
        payment.findViewById<EditText>(R.id.etCode)!!.setText(StubServer.lastSmsCode)
        payment.findViewById<View>(R.id.fab)!!.performClick()
        Drive.settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSecondary)!!.performClick()
        // the card is added and the premium row is paid from it: billing answers unpaid
        Drive.settle { dialogShows("The payment is not paid.") }
        assertTrue(dialogShows("The payment is not paid."))
        // Dismisses the unpaid message; the history must still hold only Cinema.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSecondary)!!.performClick()
        assertEquals(listOf("Cinema"), boughtTitles())
        // From here billing answers paid, and btPay is tapped again to retry the same purchase.
        StubServer.billingPaid = true
        // isShown requires the button and all its parents to be visible, so this waits until the
        // screen actually offers the retry.
        Drive.settle { payment.findViewById<View>(R.id.btPay)?.isShown == true }
        payment.findViewById<View>(R.id.btPay)!!.performClick()
        Drive.settle { boughtTitles().size == 2 }
        assertEquals(listOf("Cinema", "Premium"), boughtTitles())
    }
}
