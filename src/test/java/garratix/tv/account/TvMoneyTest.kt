/*
 * Drives the account screens reached from the Profile page and checks each outcome twice: on
 * screen, and on the server through http calls made with another device's token. All tests but the
 * privacy one sign in and resume the root first, then walk one flow each: promo codes, extending
 * the current subscription through a tariff, topping up the balance, adding a card confirmed by
 * SMS code, and opening the privacy page. Payments are completed without a real payer. The payment
 * URL is read out of the QR image the dialog shows, and its last path segment is marked paid on
 * the server, which the screens then detect.
 */
package garratix.tv.account

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.databinding.BrowseRadioBinding
import app.databinding.ButtonImageScreenBinding
import app.databinding.EditKeypadBinding
import app.databinding.KeyboardFormBinding
import app.databinding.KeypadEntryBinding
import app.databinding.ListToolbarBinding
import app.databinding.ToolbarButtonsBinding
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import databinding.ActivityAddCardBinding
import garratix.tv.ui.activities.payment.EnterAmountActivity
import garratix.tv.ui.activities.payment.PaymentActivity
import garratix.tv.ui.activities.payment.uzcard.AddCardActivity
import garratix.tv.ui.activities.payment.uzcard.CardsActivity
import garratix.tv.ui.activities.payment.uzcard.ConfirmCardActivity
import garratix.tv.ui.activities.promocode.PromocodeActivity
import garratix.tv.ui.activities.subscriptions.SubscriptionsActivity
import garratix.tv.ui.activities.subscriptions_details.SubscriptionsDetailsActivity
import garratix.tv.ui.activities.web_view.TVWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.Drive
import start.Drive.shows
import stubs.StubServer
import uz.turontelecom.garratix.R
import java.net.HttpURLConnection
import java.net.URL

/** TV money from the Profile page: promo code, subscriptions and their tariffs, top-up, cards, the privacy page. */
@RunWith(RobolectricTestRunner::class)
class TvMoneyTest : TvRemote() {

    /**
     * Opens the promo-code screen from the profile's poster image, types code into the keyboard
     * form and submits it. It then waits until the screen holds a dialog, so callers can read the
     * reply with dialogShows and close it with answer. The screen is returned still open; after a
     * successful code it finishes once that dialog is answered.
     */
    private fun promo(page: raldavel.ProfilePage, code: String): PromocodeActivity {
        press(page.binding().posterImage)
        val screen = next(PromocodeActivity::class.java)
        val form = KeyboardFormBinding.bind(screen.content())
        form.inputField.setText(code)
        press(form.actionButton)
        settle { screen.dialog() != null }
        return screen
    }

    @Test
    fun promoCodeActivatesItsSubscriptionAndAnUnknownOneIsRefused() {
        val page = profile()
        signIn(page)
        resumeRoot()
        // The refused code comes first, and its dialog is cancelled before the valid code is
        // entered from the same profile page.
        val wrong = promo(page, "NOPE")
        assertTrue(wrong.dialogShows("Promo code not found."))
        wrong.answer("Cancel")
        val screen = promo(page, "WELCOME30")
        assertTrue(screen.dialogShows("Промокод успешно активирован"))
        screen.answer("OK")
        assertTrue(screen.isFinishing)
        // Reading the subscription back from the server proves the activation was stored there,
        // not only announced in the dialog.
        assertEquals("Cinema", http("GET", "tv/me", otherDeviceToken()).getAsJsonObject("data").getAsJsonObject("subscription").get("title").asString)
    }

    @Test
    fun theCurrentSubscriptionOpensItsTariffsToExtendIt() {
        val page = profile()
        signIn(page)
        resumeRoot()
        promo(page, "WELCOME30").answer("OK")   // the current subscription, listed first from the profile
        // A second code adds the TV subscription, so the active tab has two entries to list.
        promo(page, "TVWEEK").answer("OK")
        press(page.binding().infoLayout)
        val subs = next(SubscriptionsActivity::class.java)
        val tabs = BrowseRadioBinding.bind(subs.content())
        subs.findViewById<View>(R.id.browseRadioFirstButton)!!.requestFocus()   // the "active" tab
        // Waits for laid-out children as well as the adapter count, because getChildAt(0) below
        // needs a bound row, not only loaded data.
        settle { tabs.firstList.adapter?.itemCount == 2 && tabs.firstList.childCount > 0 }
        assertEquals(2, tabs.firstList.adapter!!.itemCount)   // the current subscription (first, from the user) and the TV one, each once
        assertTrue(Drive.texts(tabs.firstList.getChildAt(0)).contains("Cinema"))
        press(tabs.firstList.getChildAt(0))
        val details = next(SubscriptionsDetailsActivity::class.java)
        assertTrue(details.shows("«Cinema»"))
        val list = ListToolbarBinding.bind(details.content()).recyclerView
        settle { list.childCount == 2 }
        // Each tariff row's first text is its duration; exactly two rows, in this order.
        assertEquals(listOf("30 days", "90 days"), (0 until list.childCount).map { Drive.texts(list.getChildAt(it)).first() })
        press(list.getChildAt(0))   // 30 000 UZS against a balance of 20 000: the rest is paid first
        val payment = next(PaymentActivity::class.java)
        // The dialog this opens carries both the QR code and the remaining amount: 30 000 minus
        // the 20 000 balance gives the 10 000 checked below.
        press(ToolbarButtonsBinding.bind(payment.content()).firstButton)
        val url = scannedPaymentUrl()
        assertTrue(ShadowDialog.getShownDialogs().any { it.isShowing && Drive.texts(it.window!!.decorView).any { t -> t.contains("10 000") } })
        assertTrue(server.markPaid(url.substringAfterLast('/')))   // once the rest is paid, the tariff is bought from the balance
        // settle only waits; the assertion after it is what fails the test if the success dialog
        // never appeared.
        settle { payment.dialogShows("Оплата произведена") }
        assertTrue(payment.dialogShows("Оплата произведена"))
        // The 20 000 balance plus the paid 10 000 rest cover the 30 000 tariff exactly, leaving 0.
        assertEquals(0, http("GET", "tv/me", otherDeviceToken()).getAsJsonObject("data").get("balance").asInt)
    }

    /** The payment page's address, read from the QR code the payment dialog shows. */
    private fun scannedPaymentUrl(): String {
        // The search starts only once an image in a showing dialog holds a BitmapDrawable, so a
        // dialog whose QR is not drawn yet is not scanned empty.
        settle { ShadowDialog.getShownDialogs().any { it.isShowing && images(it.window!!.decorView).any { i -> i.drawable is BitmapDrawable } } }
        val bitmaps = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { images(it.window!!.decorView) }
            .mapNotNull { (it.drawable as? BitmapDrawable)?.bitmap }
        // Each bitmap's ARGB pixels go to ZXing's MultiFormatReader with TRY_HARDER. A bitmap that
        // does not decode yields null through runCatching and is skipped, and firstNotNullOf
        // throws NoSuchElementException if none decodes.
        return bitmaps.firstNotNullOf { bitmap: Bitmap ->
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            runCatching { MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))),
                mapOf(com.google.zxing.DecodeHintType.TRY_HARDER to true)).text }.getOrNull()
        }
    }

    /**
     * Collects every ImageView in the tree depth first, so the QR image is found however deep the
     * dialog layout nests it.
     */
    private fun images(view: View): List<ImageView> = when (view) {
        is ImageView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { images(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun topUpFromTheBalanceRowIsDetectedOncePaid() {
        val page = profile()
        signIn(page)
        resumeRoot()
        press(page.binding().genreLayout)
        val payment = next(PaymentActivity::class.java)
        press(ToolbarButtonsBinding.bind(payment.content()).firstButton)
        val amount = next(EnterAmountActivity::class.java)
        val keypad = EditKeypadBinding.bind(amount.content())
        // 99 is refused: no dialog shows (the latest is null or hidden), and the same amount
        // screen takes the next try.
        keypad.editInput.setText("99")
        press(keypad.actionButton)
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
        keypad.editInput.setText("5000")
        press(keypad.actionButton)
        val url = scannedPaymentUrl()
        settle(30)   // polls the balance once: still unpaid
        assertFalse(amount.isFinishing)
        assertTrue(server.markPaid(url.substringAfterLast('/')))
        // Three settle rounds give the poll more time to see the payment; once the screen is
        // finishing, the later rounds have nothing left to wait for.
        repeat(3) { settle { amount.isFinishing } }
        // Hands the amount screen's result code 9873 back to the payment page, which then finishes
        // as asserted next.
        amount.returns(payment, 9873)
        assertTrue(payment.isFinishing)
        // 25 000 is the 20 000 starting balance plus the 5 000 just paid.
        assertEquals(25000, http("GET", "tv/me", otherDeviceToken()).getAsJsonObject("data").get("balance").asInt)
    }

    @Test
    fun aCardIsAddedWithTheSmsCodeAndShownWithItsExpiry() {
        val page = profile()
        signIn(page)
        resumeRoot()
        press(page.binding().castLayout)
        val cards = next(CardsActivity::class.java)
        val screen = ButtonImageScreenBinding.bind(cards.content())
        settle { screen.imageView.visibility == View.VISIBLE }
        press(screen.imageView)
        val add = next(AddCardActivity::class.java)
        val form = ActivityAddCardBinding.bind(add.content())
        form.inputCardNumber.setText("8600123412341234")
        // The expiry is typed as MMYY; 0527 is what later appears as 05/27.
        form.inputExpDate.setText("0527")
        press(form.payButton)
        // The server keeps the SMS code it issued in StubServer.lastSmsCode, so a non-null value
        // means the add request reached it before the confirm screen is taken.
        settle { StubServer.lastSmsCode != null }
        val confirm = next(ConfirmCardActivity::class.java)
        val entry = KeypadEntryBinding.bind(confirm.content())
        entry.entryMaskedInput.setText(StubServer.lastSmsCode)
        press(entry.actionButton)
        confirm.answer("OK")
        // Result code 2001 is passed back one screen at a time, from confirm to add and from add
        // to the card list.
        confirm.returns(add, 2001)
        add.returns(cards, 2001)
        // The container and the new card's expiry are waited for together, so the list is checked
        // only after it has reloaded.
        settle { screen.frameContainer.visibility == View.VISIBLE && cards.shows("05/27") }
        assertTrue(cards.shows("05/27"))
    }

    @Test
    fun privacyPolicyOpensTheServersPage() {
        val page = profile()
        press(page.binding().btnAboutServices)
        // The about dialog lives in the profile fragment's child manager; last() takes the one
        // just opened.
        val about = page.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        press(about.requireView().findViewById(R.id.privacyPolicyButton)!!)
        val web = next(TVWebViewActivity::class.java)
        val url = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // Robolectric's WebView only records the URL, so the page is fetched directly to check
        // that the server really serves it.
        assertEquals(server.baseUrl() + "privacy-policy", url)
        val c = URL(url).openConnection() as HttpURLConnection
        assertEquals(200, c.responseCode)
        assertTrue(c.inputStream.bufferedReader().readText().contains("Privacy policy"))
    }
}
