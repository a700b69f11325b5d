/*
 * A screen where the user types a device link code, sends it through the DeviceLinker, and reacts
 * to the callbacks that come back. Pressing Enter checks the code length, calls addDeviceByCode
 * and shows the progress overlay; each callback hides the overlay again. showSessions opens a
 * dialog that can start SessionActivity, and that activity's result can send the code again.
 * onTokenReceived connects the socket, which emits the code and token and then closes the screen.
 * Both lateinit fields must be assigned before initViews and onTokenReceived run.
 */
package app.addDevice

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import app.devicelink.DeviceLinkListener
import app.devicelink.DeviceLinker
import app.ui.widgets.CustomDialog
import com.google.android.material.textfield.TextInputEditText
import fragment.BaseScreenFragment
import uz.turontelecom.garratix.R.id as ViewIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.socket.client.Socket
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.sessions.SessionData
import uz.turontelecom.garratix.ui.signIn.sessionList.SessionActivity
import uz.turontelecom.core.views.CustomTextInputLayout

class AddDeviceByCodeScreen : BaseScreenFragment(R.layout.screen_add_device_by_code),
    DeviceLinkListener {

    /**
     * Must be assigned before initViews runs, because initViews registers this fragment as its
     * listener at once.
     */
    lateinit var interactor: DeviceLinker
    lateinit var socket: Socket

    /**
     * Set only when Enter accepts a code. getEnteredCode prefers it to the field's current text,
     * so a resend or socket emit uses the last submitted code even if the field was edited
     * afterwards.
     */
    private var currentCode: String? = null

    /**
     * Registered as a property initializer because registerForActivityResult has to be called
     * before the fragment is created.
     */
    private val codeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == 305) {
            // Runs only when SessionActivity finishes with result code 305. Example: the user
            // submits "123456" and then edits the field to "12"; the resend still uses "123456".
            val code = getEnteredCode()
                ?: requireView().findViewById<TextInputEditText>(ViewIds.etCode).text.toString()
            interactor.addDeviceByCode(code)
            view?.findViewById<FrameLayout>(ViewIds.progressBar)?.visibility = View.VISIBLE

        }
    }

    override fun initViews(view: View) {
        interactor.setListener(this)
        requireView().findViewById<AppCompatButton>(ViewIds.btnEnter).setOnClickListener {
            val code = requireView().findViewById<TextInputEditText>(ViewIds.etCode).text.toString()
            // The only check is length. For example, "12345" shows the error and "123456" is sent;
            // there is no upper limit and no character check.
            if (code.length >= 6) {
                interactor.addDeviceByCode(code)
                currentCode = code
                requireView().findViewById<FrameLayout>(ViewIds.progressBar)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<CustomTextInputLayout>(ViewIds.etLinkCodeLayout).error =
                    getString(R.string.label_enter_correct_code)
            }
        }

        requireView().findViewById<AppCompatImageView>(ViewIds.btnBack).setOnClickListener {
            requireActivity().onBackPressed()
        }

        val etCode = requireView().findViewById<TextInputEditText>(ViewIds.etCode)
        etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // Any edit clears the error set by Enter or by onCodeInvalid.
                requireView().findViewById<CustomTextInputLayout>(ViewIds.etLinkCodeLayout).isErrorEnabled = false
            }
        })
    }

    /**
     * Only hides the overlay; the message is not shown to the user.
     */
    override fun onError(message: String) {
        view?.findViewById<FrameLayout>(ViewIds.progressBar)?.visibility = View.GONE
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. "Open" passes the sessions
     * list under the "sessions" key and launches through codeLauncher, so the result comes back to
     * it.
     */
    override fun showSessions(message: String, data: ArrayList<SessionData>) {
        view?.findViewById<FrameLayout>(ViewIds.progressBar)?.visibility = View.GONE
        val dialog = CustomDialog(requireActivity())
        dialog.setMessage(message)
        dialog.setCancelable(false)
        dialog.setSaveButton(getString(R.string.open_sessions)) {
            val bundle = Bundle()
            bundle.putSerializable("sessions", data)
            val intent = Intent(requireActivity(), SessionActivity::class.java)
            intent.putExtras(bundle)
            codeLauncher.launch(intent)
            dialog.dismiss()
        }
        dialog.setCancelButton(getString(R.string.close)) { dialog.dismiss() }
        dialog.display()
    }

    /**
     * Falls back to the field text only while no code has been accepted yet.
     */
    private fun getEnteredCode(): String? {
        return if (currentCode != null) currentCode else
            requireView().findViewById<TextInputEditText>(ViewIds.etCode).text.toString()
    }

    override fun onTokenReceived(token: String) {
        connectSocket(token)
    }

    private fun connectSocket(token: String) {
        socket.connect()
        // Socket.IO runs this handler on its own thread, so the view work below is moved to the
        // main dispatcher.
        socket.on("connect") {
            // trace text is built but not written anywhere
            StringBuilder().append(Boolean::class.javaObjectType.simpleName).append(' ')
                .append(socket.connected())
            StringBuilder().append(Boolean::class.javaObjectType.simpleName).append(' ')
                .append(socket.connected())
            StringBuilder().append(String::class.java.simpleName).append(' ')
                .append("EVENT_CONNECT -> $it")
            StringBuilder().append(String::class.java.simpleName).append(' ')
                .append("EVENT_CONNECT -> ${it.size}")
            StringBuilder().append(String::class.java.simpleName).append(' ')
                .append("EVENT_CONNECT -> ${it.getOrNull(0)}")
            // Sends the "mobile" event with the code and the token as two separate arguments.
            socket.emit(
                "mobile",
                getEnteredCode(),
                token
            )
            lifecycleScope.launch(Dispatchers.Main) {
                view?.findViewById<FrameLayout>(ViewIds.progressBar)?.visibility = View.GONE
                // Handler() takes the looper of the current thread, which inside this Main
                // coroutine is the main one; the screen closes 1000 ms after the emit.
                Handler().postDelayed({
                    activity?.onBackPressed()
                }, 1000)
            }
        }
        socket.on("connect_error") {
            StringBuilder().append(String::class.java.simpleName).append(' ')
                .append("EVENT_CONNECT_ERROR -> ${it.size}")
            StringBuilder().append(String::class.java.simpleName).append(' ')
                .append("EVENT_CONNECT_ERROR -> ${it.getOrNull(0)}")
        }
        socket.on("disconnect") {
            StringBuilder().append(String::class.java.simpleName).append(' ')
                .append("EVENT_DISCONNECT -> ${it.size}")
            StringBuilder().append(String::class.java.simpleName).append(' ')
                .append("EVENT_DISCONNECT -> ${it.getOrNull(0)}")
        }
    }

    /**
     * Shows the fixed local string and ignores the server's message.
     */
    override fun onCodeInvalid(message: String) {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.etLinkCodeLayout).error =
            getString(R.string.label_enter_correct_code)
        view?.findViewById<FrameLayout>(ViewIds.progressBar)?.visibility = View.GONE
    }

    override fun onFailure(error: Throwable) {
        view?.findViewById<FrameLayout>(ViewIds.progressBar)?.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * off() removes every listener before disconnecting. The catch also covers a socket that was
     * never assigned, because UninitializedPropertyAccessException is an Exception.
     */
    override fun onDestroy() {
        try {
            socket.off()
            socket.disconnect()
        } catch (e: Exception) {
            //ignore
        }
        super.onDestroy()
    }

    /**
     * These lifecycle hooks have no work on this screen.
     */
    override fun stopWork() {}
    override fun pauseWork() {}
    override fun resumeWork() {}
}
