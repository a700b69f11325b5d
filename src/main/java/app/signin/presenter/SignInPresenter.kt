/*
 * Connects the sign-in view to SignInInteractor. The presenter registers itself as the
 * interactor's listener when constructed. It shows progress before each request, and every
 * callback hides that progress before passing the result to the view. Errors, plain messages and
 * failures all reach the view through showError.
 */
package app.signin.presenter

import app.prefs.AppPreferences
import app.signin.SignInInteractor
import app.signin.SignInListener

import uz.turontelecom.garratix.core.client.models.sessions.SessionData
import uz.turontelecom.garratix.core.client.models.signIn.SignInData

import java.util.ArrayList

class SignInPresenter(
    private val view: ConfirmCodeView,
    private val interactor: SignInInteractor,
    preferencesUtil: AppPreferences
) : SignInListener {
    init {
        // Without this registration the interactor's results would never reach this presenter or
        // the view.
        interactor.setListener(this)
    }

    override fun onCodeSent(data: Any) {
        view.hideProgress()
        view.showSuccess()
    }

    override fun onSignIn(loginData: SignInData) {
        view.hideProgress()
        view.showLoginSuccess(loginData)
    }

    override fun onErrorMessage(message: String) {
        view.hideProgress()
        view.showError(message)
    }

    override fun onError(s: String) {
        view.hideProgress()
        view.showError(s)
    }

    override fun onMessage(message: String) {
        view.hideProgress()
        view.showError(message)
    }

    override fun onFailure(e: Throwable) {
        view.hideProgress()
        // An exception without a message still shows something: its toString text.
        view.showError(e.message ?: e.toString())
    }

    override fun onSessionList(message: String, data: ArrayList<SessionData>) {
        view.hideProgress()
        view.showSessions(message, data)
    }

    fun requestCode(phone: String) {
        view.showProgress()
        interactor.sendCode2(phone)
    }

    fun verifyCode(code: String, phone: String) {
        view.showProgress()
        // The interactor takes the phone first and the code second, the reverse of this method's
        // parameters.
        interactor.confirmCode(phone, code)
    }
}
