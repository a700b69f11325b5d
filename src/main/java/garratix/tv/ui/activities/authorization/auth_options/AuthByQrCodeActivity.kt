/*
 * Shows a login QR code on the TV and waits for a phone to confirm it over a socket. onCreate asks
 * the view model for a code. Each code it emits is stored, drawn as a bitmap and sent to the
 * server once the socket connects. A "token" event caches the token and requests user data. The
 * user data emission then saves the user, sets the result and closes the screen, while a timer
 * flow drives the mm:ss label.
 */
package garratix.tv.ui.activities.authorization.auth_options

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import uz.turontelecom.garratix.R
import app.ui3.BaseActivity2
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import app.databinding.TextImageBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import io.socket.client.Socket
import app.auth2.AuthOptionsVM

class AuthByQrCodeActivity : BaseActivity2() {

    @Inject
    lateinit var viewModel: AuthOptionsVM

    /**
     * Null until onCreate inflates it, and getBinding throws if it is read before then.
     */
    private var binding: TextImageBinding? = null

    companion object Starter {

        fun start(
            activity: FragmentActivity,
            launcher: ActivityResultLauncher<Intent>?
        ) {
            val intent = Intent(activity, AuthByQrCodeActivity::class.java)
            // if no launcher passed, simply startActivity; otherwise use Activity Result
            if (launcher == null) activity.startActivity(intent)
            else launcher.launch(intent)
            // Runs after the launch on either path, so both get the same opening animation.
            activity.overridePendingTransition(R.anim.open_enter, R.anim.open_exit)
        }

    }

    @Inject
    lateinit var socket: Socket

    /**
     * Runs once for every QR code emitted: the first call connects and registers the listeners; on
     * a connected socket the new code is sent at once.
     */
    private fun setupSocket() {
        // On an already connected socket only the current code is emitted, and no listeners are
        // added.
        if (socket.connected()) { onConnect(emptyArray()); return }
        socket
            .connect()
        socket.on("connect") { o ->
            onConnect(o)
        }
        socket.on("connect_error") { o ->
            onConnectError(o)
        }
        socket.on("disconnect") { o ->
            onDisconnect(o)
        }

        socket.on("token") { o ->
            onToken(o)
        }
    }

    private fun onConnect(args: Array<Any>) {
        socket.emit("tv", viewModel.getQrCodeText()) // the QR text is the code the phone scans and sends back
    }

    private fun onConnectError(args: Array<Any>) {
    }

    private fun onDisconnect(args: Array<Any>) {
    }

    private fun onToken(args: Array<Any>) {
        // A missing first argument or an empty string ends here, so nothing is saved or requested.
        val token:String?=args.getOrNull(0)?.toString()
        if (token.isNullOrEmpty()) return

        appCache.saveToken(token)

        // Its result arrives through getUserDataFlow, collected in onCreate, which finishes the
        // activity.
        viewModel.getUserDataOneTime()

    }

    fun getBinding(): TextImageBinding =
        binding!!

    override fun finish() {
        super.finish()
        // Applied after super.finish so the closing animation replaces the default one.
        overridePendingTransition(R.anim.close_enter, R.anim.close_exit)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the request whose result reaches the getQrCodeFlow collector below.
        viewModel.generateQrCode()
        binding = TextImageBinding.inflate(layoutInflater)
        setContentView(getBinding().root)
        getBinding().captionText.requestFocus()
        // captionText works as a back control: it takes the first focus, and a click closes the
        // screen.
        getBinding().captionText.setOnClickListener(this::onBackClicked)
        launchScoped {
            // collectLatest cancels the block still running for a previous code when a new one
            // arrives.
            viewModel.getQrCodeFlow().collectLatest { response ->
                handleResource(response) {
                    viewModel.setQrCodeText(it.qrCode)
                    val barcodeEncoder = BarcodeEncoder()
                    // The bitmap is sized to the image view's current width and height in pixels.
                    val barcodeBitmap = barcodeEncoder.encodeBitmap(
                        it.qrCode,
                        BarcodeFormat.QR_CODE,
                        getBinding().iconImage.width,
                        getBinding().iconImage.height
                    )
                    getBinding().iconImage.setImageBitmap(barcodeBitmap)
                    setupSocket()
                }
            }
        }

        launchScoped {
            viewModel.getUserDataFlow().collectLatest { response ->
                handleResource(response) {
                    appCache.saveUser(it)

                    // The caller's launcher receives 9873 as the result code after the user is
                    // saved.
                    setResult(9873)
                    finish()
                }

            }
        }


        launchScoped {
            viewModel.getTimerFlow().collectLatest {
                // the timer value is a duration, so it is formatted without a time zone offset
                getBinding().valueText.text = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(it))
            }
        }

    }

    override fun onDestroy() {
        // Exceptions while closing are ignored so that super.onDestroy still runs.
        try { socket.disconnect(); socket.close() } catch (e: Exception) {}
        super.onDestroy()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode==KeyEvent.KEYCODE_DPAD_DOWN)
            // The key is still passed to super after finishing.
            finish()

        return super.onKeyDown(keyCode, event)
    }

    private fun onBackClicked(view: View) {
        finish()
    }
}
