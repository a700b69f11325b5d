package app.devicelink

import uz.turontelecom.garratix.core.client.models.sessions.SessionData

/**
 * The screens that link a TV from the phone (AddDeviceByCodeScreen, AddDeviceByQrCodeActivity), as
 * DeviceLinker sees them. The screens implement the first group; DeviceLinker's calls (second
 * group) reach those methods.
 */
interface DeviceLinkListener {
    fun onError(message: String)
    /** Session limit reached: the server's message and the sessions to choose from. */
    fun showSessions(message: String, data: ArrayList<SessionData>)
    /** The server accepted the code: the token is sent to the TV over the socket. */
    fun onTokenReceived(token: String)
    fun onCodeInvalid(message: String)
    fun onFailure(error: Throwable)

    fun showToken(token: String) = onTokenReceived(token)
    /** The server did not accept the code: the screen asks for (or scans) another one. */
    fun showError(message: String) {
        onError(message)
        onCodeInvalid(message)
    }
}
