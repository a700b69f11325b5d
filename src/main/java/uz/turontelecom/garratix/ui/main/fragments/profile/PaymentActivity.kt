/*
 * Shows a payment screen that is started through the companion's Fragment.start, which puts an
 * optional TariffArgs into the TARIFF_ARGs extra. The pay card builds an external checkout URL
 * from the user id and an amount, then opens it in a viewer activity. That amount comes from the
 * tariff when both its prices are set, or else from a PaymentInsertDialog. The cards card shows
 * CardsScreen with the tariff and onPaymentResult, which sets result 911 or 914 and closes.
 */
package uz.turontelecom.garratix.ui.main.fragments.profile

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.addcard.CardsScreen
import app.dialog.PaymentInsertDialog
import app.ui2.HashUtil
import garratix.tv.data.tv.models.TariffArgs
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.ui.base.base.BaseActivity

class PaymentActivity : BaseActivity(R.layout.fragment_payment) {
    override fun onVisible() {
    }

    /**
     * Read lazily from the launching intent, and null when no extra was put, which sends
     * startPayment to the amount dialog.
     */
    private val tariffArgs: TariffArgs? by lazy { intent?.getParcelableExtra("TARIFF_ARGs") }

    // Result codes handed back to the caller: 911 when paid, 914 otherwise
    private val onPaymentResult: (isPayed: Boolean) -> Unit = { isPost ->
        setResult(if (isPost) 911 else 914)
        onBackPressed()
    }

    private fun startPayment() {
        if ((tariffArgs?.notEnoughPrice != null) && (tariffArgs?.price != null)) {
            // A shortfall under 1000 charges the full price, otherwise the shortfall is charged:
            // notEnoughPrice 500 with price 20000 gives 20000, while notEnoughPrice 3000 gives
            // 3000.
            val price =
                (if (tariffArgs?.notEnoughPrice!! < 1000) tariffArgs!!.price else tariffArgs!!.notEnoughPrice)!!
            // The amount is written with two zeros appended, so 20000 becomes a=2000000, one
            // hundred times the value.
            val link =
                "https://checkout.paycom.uz/${HashUtil.encode("m=MERCHANT_ID;ac.login=${preferencesUtil.userId};a=${price}00")}"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            startActivity(intent)
        } else
            PaymentInsertDialog(this, "pame", object : PaymentInsertDialog.OnPayClickListener {
                override fun onPay(sum: Long) {
                    val link =
                        "https://checkout.paycom.uz/${HashUtil.encode("m=MERCHANT_ID;ac.login=${preferencesUtil.userId};a=${sum}00")}"
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                }
            }).run {
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                show()
            }
    }

    override fun onHidden() {
    }

    override fun releaseResources() {
    }

    override fun initViews() {
        findViewById<CardView>(R.id.cvPay).setOnClickListener { startPayment() }
        findViewById<CardView>(R.id.cvCards).setOnClickListener {
            addFragment(CardsScreen.newInstance(tariffArgs, onPaymentResult), true, false)
        }
        findViewById<ConstraintLayout>(R.id.clBack).setOnClickListener { onBackPressed() }
    }

    /**
     * Coming back to this activity after it was stopped, for example from the checkout viewer,
     * reports 911 and closes the screen.
     */
    override fun onRestart() {
        setResult(911)
        onBackPressed()
        super.onRestart()
    }

    companion object {
        /**
         * JvmName gives Java callers an entry named startFrom that forwards to the extension
         * below.
         */
        @JvmName("startFrom") fun start(fragment: Fragment, launcher: ActivityResultLauncher<Intent>? = null, args: TariffArgs? = null) = fragment.start(launcher, args)

        fun Fragment.start(launcher: ActivityResultLauncher<Intent>? = null, args: TariffArgs? = null) {
            Intent(requireContext(), PaymentActivity::class.java).apply {
                putExtra("TARIFF_ARGs", args)
            }.also {
                // Without a launcher the caller receives no result codes.
                if (launcher == null) startActivity(it)
                else launcher.launch(it)
            }
        }
    }
}
