/*
 * Shows a sign-in code and waits for a socket server to push a token for it, then loads the user
 * and closes. The code comes from the view model's code flow. On success it is stored back in the
 * view model, shown on screen, and the socket listeners are bound. Each connect sends that code
 * under "tv". A "token" event saves the token and asks the view model for user data. The user-data
 * flow then saves the user, sets the result and finishes. onDestroy removes the listeners and
 * disconnects.
 */
package garratix.tv.ui.activities.authorization.auth_options

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.ui3.BaseActivity2
import databinding.ActivityAuthByCodeBinding
import kotlinx.coroutines.flow.collectLatest
import io.socket.client.Socket
import app.auth2.AuthOptionsVM

class AuthByCodeActivity : BaseActivity2() {
    private var _binding: ActivityAuthByCodeBinding? = null
    private val binding get() = _binding!!

    lateinit var viewModel: AuthOptionsVM

    lateinit var socket: Socket

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for a fresh code; the result arrives later through the code flow collected below,
        // not from this call.
        viewModel.renewQrCode()
        _binding = ActivityAuthByCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        launchInScope {
            // With collectLatest, a new emission cancels handling of the previous one, so only the
            // newest code is stored and bound to the socket.
            viewModel.getQrCodeFlow().collectLatest { resource ->
                handleResource(resource, onSuccess = { qrCode ->
                    viewModel.setQrCodeText(qrCode.code)
                    binding.codeText.text = qrCode.code
                    bindSocketListeners()
                })
            }
        }
        launchInScope {
            // Emits after onSocketToken requests user data; finishing with result 9873 returns
            // control to whoever launched this screen.
            viewModel.getUserDataFlow().collectLatest { resource ->
                handleResource(resource, onSuccess = { user ->
                    appCache.saveUser(user)
                    setResult(9873)
                    finish()
                })
            }
        }
    }

    private fun bindSocketListeners() {
        socket.apply {
            // Clearing every listener first keeps a second code emission from registering each
            // handler twice.
            off()
            on("connect", ::onSocketConnect)
            on("connect_error", ::onSocketConnectError)
            on("disconnect", ::onSocketDisconnect)
            on("token", ::onSocketToken)
            connect()
        }
    }

    private fun onSocketConnect(args: Array<Any>) {
        // Runs on every connect, reconnects included, and sends the code last saved in the view
        // model.
        socket.emit("tv", viewModel.getQrCodeText())
    }

    private fun onSocketConnectError(args: Array<Any>) {
    }

    private fun onSocketDisconnect(args: Array<Any>) {
    }

    private fun onSocketToken(args: Array<Any>) {
        // Only the first argument is read; a missing, null or empty token returns early, so no
        // user request is made.
        val token = args.getOrNull(0)?.toString()
        if (token.isNullOrEmpty()) return
        appCache.saveToken(token)
        viewModel.getUserDataOneTime()
    }

    override fun onDestroy() {
        try {
            // Exceptions from cleanup are swallowed so that super.onDestroy still runs.
            socket.off()
            socket.disconnect()
        } catch (ex: Exception) {
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Java-callable form of the extension below. With a launcher, the caller receives this
         * screen's result; with null, the activity starts without one.
         */
        @JvmName("startFrom") fun start(context: Context, launcher: ActivityResultLauncher<Intent>?) = context.start(launcher)
        fun Context.start(launcher: ActivityResultLauncher<Intent>?) {
            val intent = Intent(this, AuthByCodeActivity::class.java)
            if (launcher != null) {
                launcher.launch(intent)
            } else {
                startActivity(intent)
            }
        }
    }
}
