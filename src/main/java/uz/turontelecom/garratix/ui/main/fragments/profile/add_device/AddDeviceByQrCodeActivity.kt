/*
 * Scans a QR code to link another device. onCreate registers this activity as the DeviceLinker's
 * listener and starts a single decode. Each non-empty scan is stored in encodedText and sent to
 * addDeviceByActivationCode while a progress overlay shows. The linker answers through the
 * listener methods: a token opens the injected socket, an invalid code restarts scanning, and a
 * session limit shows a dialog leading to SessionActivity, whose result 305 retries the same code.
 * Lifecycle and permission callbacks are forwarded to the CaptureManager, and onDestroy removes
 * socket handlers and disconnects.
 */
package uz.turontelecom.garratix.ui.main.fragments.profile.add_device

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.devicelink.DeviceLinkListener
import app.devicelink.DeviceLinker
import app.ui.widgets.CustomDialog
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.BarcodeCallback
import base.BaseBarcodeActivity
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import io.socket.client.Socket
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.sessions.SessionData
import uz.turontelecom.garratix.ui.signIn.sessionList.SessionActivity

class AddDeviceByQrCodeActivity : BaseBarcodeActivity(), DeviceLinkListener {

    /**
     * Lazy so the scanner view is looked up only after setContentView, and its first use is
     * initializeFromIntent in onCreate.
     */
    private val barcodeManager by lazy {
        CaptureManager(this, findViewById<DecoratedBarcodeView>(R.id.barcodeScanner))
    }

    @Inject
    lateinit var interactor: DeviceLinker

    @Inject
    lateinit var socket: Socket

    /**
     * Last scanned text, and when it is null getEncodedText falls back to the hidden tvEncoded
     * label.
     */
    private var encodedText: String? = null

    /** Gets each scan: the scanner's own callback would close the screen with the result. */
    private var scanCallback: BarcodeCallback? = null

    private fun getEncodedText(): String {
        return encodedText ?: findViewById<AppCompatTextView>(R.id.tvEncoded).text.toString()
    }

    private fun connectSocket(token: String) {
        socket.connect()
        // On connect the scanned text and the token go out as the mobile event, then the overlay
        // is hidden and the screen closes a second later.
        socket.on("connect") {
            socket.emit(
                "mobile",
                getEncodedText(),
                token
            )
            // Socket callbacks arrive off the main thread
            CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
                findViewById<FrameLayout>(R.id.flProgress)?.visibility = View.GONE
                // Handler() binds to the looper of the calling thread, which is the main one
                // inside the Main dispatcher, so finish runs on the UI thread after 1000 ms.
                Handler().postDelayed({
                    finish()
                }, 1000)
            }
        }
        socket.on("connect_error") {
        }
        socket.on("disconnect") {
        }
    }

    override fun showSessions(message: String, data: ArrayList<SessionData>) {
        findViewById<FrameLayout>(R.id.flProgress)?.visibility = View.GONE
        // Not cancelable, so the user must either open the session list or close; opening passes
        // the sessions as a Serializable under the sessions key.
        val d = CustomDialog(this).apply {
            setMessage(message)
            setTitleText(getString(R.string.login_error))
            setCancelable(false)
            setSaveButton(getString(R.string.open_sessions)) {
                val bundle = Bundle()
                bundle.putSerializable("sessions", data)
                val intent = Intent(this@AddDeviceByQrCodeActivity, SessionActivity::class.java)
                intent.putExtras(bundle)
                sessionLauncher.launch(intent)
                dismiss()
            }
            setCancelButton(getString(R.string.close)) { dismiss() }
        }
        d.display()
    }

    override fun onTokenReceived(token: String) {
        connectSocket(token)
    }

    override fun onFailure(e: Throwable) {
        findViewById<FrameLayout>(R.id.flProgress)?.visibility = View.GONE
    }

    override fun onCodeInvalid(message: String) {
        // Re-initializes the capture manager and asks for one more decode with the same callback,
        // since decodeSingle handles a single result.
        barcodeManager.initializeFromIntent(intent, null)
        findViewById<DecoratedBarcodeView>(R.id.barcodeScanner).decodeSingle(scanCallback)
        findViewById<FrameLayout>(R.id.flProgress)?.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_device_by_qr_code)
        interactor.setListener(this)
        findViewById<AppCompatTextView>(R.id.tvEncoded).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivBack)
            .setOnClickListener {
                finish()
            }
        barcodeManager.initializeFromIntent(intent, savedInstanceState)
        barcodeManager.decode()
        // Only non-empty text is acted on, and it is kept both in the label and in encodedText so
        // a later retry resends the same code.
        scanCallback = BarcodeCallback { result ->
            result?.text.let {
                if (it?.isNotEmpty() == true) {
                    findViewById<AppCompatTextView>(R.id.tvEncoded).text = it
                    encodedText = it
                    interactor.addDeviceByActivationCode(it)
                    findViewById<FrameLayout>(R.id.flProgress)?.visibility = View.VISIBLE
                }
            }
        }
        findViewById<DecoratedBarcodeView>(R.id.barcodeScanner).decodeSingle(scanCallback)
    }

    override fun onDestroy() {
        barcodeManager.onDestroy()
        try {
            // off() with no arguments drops every handler added in connectSocket before
            // disconnecting, and any exception here is ignored so teardown finishes.
            socket.off()
            socket.disconnect()
        } catch (e: Exception) {

        }
        super.onDestroy()
    }

    override fun onError(e: String) {
        findViewById<FrameLayout>(R.id.flProgress)?.visibility = View.GONE
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Key events go to the scanner view first, and keys it does not handle fall through to the
        // default handling.
        return findViewById<DecoratedBarcodeView>(R.id.barcodeScanner).onKeyDown(
            keyCode, event
        ) || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        barcodeManager.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Forwarded so the capture manager can act on the camera permission answer.
        barcodeManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        barcodeManager.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        barcodeManager.onSaveInstanceState(outState)
    }

    // Result code 305 from the session list means a session was closed, so linking is retried
    private val sessionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult: ActivityResult ->
            if (activityResult.resultCode == 305) {
                // Resends getEncodedText(), so the code scanned before the dialog is reused
                // without scanning again.
                interactor.addDeviceByActivationCode(
                    getEncodedText()
                )
                findViewById<FrameLayout>(R.id.flProgress)?.visibility = View.VISIBLE
            }
        }
}
