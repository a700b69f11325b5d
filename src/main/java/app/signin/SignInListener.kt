package app.signin

import app.errors.ErrorCallback
import uz.turontelecom.garratix.core.client.models.sessions.SessionData
import uz.turontelecom.garratix.core.client.models.signIn.SignInData

/**
 * What SignInInteractor (phone sign-in: SMS code, confirmation, social, username/password) reports
 * to its presenters (app.signin.SignInPresenter, app.signin.presenter.SignInPresenter). Failures
 * caught by the Rx error mapper (app.errors.ErrorHandler) arrive as onFailure / onError.
 */
interface SignInListener : ErrorCallback {
    /** The SMS code was sent. */
    fun onCodeSent(data: Any)

    /** Signed in: the data carries the session token. */
    fun onSignIn(data: SignInData)

    /** Session limit reached: the server's message and the sessions to choose from. */
    fun onSessionList(message: String, data: java.util.ArrayList<SessionData>)

    /** A message from the server (or a failed code request). */
    fun onMessage(message: String)

    /** A failed confirmation or sign-in request. */
    fun onErrorMessage(message: String)
}
