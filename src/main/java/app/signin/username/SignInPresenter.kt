/*
 * Runs the username/password sign-in: signIn shows progress and passes a SignInParams to the
 * interactor, which answers through the SignInListener callbacks this presenter registers when it
 * is built. Each callback first hides the progress, then sends the result to the view as a
 * success, a session list, a message or error text.
 */
package app.signin.username

import app.signin.SignInInteractor
import app.signin.SignInListener
import auth.SignInParams
import uz.turontelecom.garratix.core.client.models.sessions.SessionData
import uz.turontelecom.garratix.core.client.models.signIn.SignInData

/**
 * Signs in with a username and password (api.AuthApi.signIn through SignInInteractor) and reports
 * the result to SignInFragment2.
 */
class SignInPresenter(
    private val view: SignInView,
    private val interactor: SignInInteractor
) : SignInListener {

    init {
        // Registering in init sets the listener before any signIn call can start a request.
        interactor.setListener(this)
    }

    fun signIn(username: String, password: String) {
        view.showProgress()
        interactor.authWithUser(SignInParams(username, password))
    }

    override fun onSignIn(data: SignInData) {
        view.hideProgress()
        view.onSignInSuccess(data)
    }

    override fun onSessionList(message: String, data: java.util.ArrayList<SessionData>) {
        view.hideProgress()
        view.showSessionsDialog(message, data)
    }

    override fun onMessage(message: String) {
        view.hideProgress()
        view.showMessage(message)
    }

    override fun onErrorMessage(message: String) {
        view.hideProgress()
        view.showError(message)
    }

    override fun onError(s: String?) {
        view.hideProgress()
        // A null error string reaches the view as "".
        view.showError(s ?: "")
    }

    override fun onFailure(e: Throwable?) {
        view.hideProgress()
        // A null throwable, or one without a message, is shown as "".
        view.showError(e?.message ?: "")
    }

    /** Not reached: this screen requests no SMS code. */
    override fun onCodeSent(data: Any) {
        view.hideProgress()
    }
}
