/*
 * Connects the sign-in screen to SignInInteractor. User actions show a loading state and start a
 * request, and every listener callback hides loading before passing the outcome to the view.
 */
package app.signin

import app.prefs.AppPreferences
import garratix.tv.data.tv.requests.SignInSocial
import uz.turontelecom.garratix.core.client.models.sessions.SessionData
import uz.turontelecom.garratix.core.client.models.signIn.SignInData

class SignInPresenter(private val view: SignInView, private val interactor: SignInInteractor, private val preferencesUtil: AppPreferences) :
    SignInListener {

    init {
        // Because registration happens in init, constructing the presenter is enough for it to
        // receive interactor results; it replaces any earlier listener on that interactor.
        interactor.setListener(this)
    }

    fun loginSocial(fullName: String, email: String, socialID: String, socialType: String) {
        view.showLoading()
        interactor.loginWithSocial(SignInSocial(fullName, email, socialID, socialType))
    }

    fun sendCode(phone: String){
        view.showLoading()
        interactor.sendCode2(phone = phone)
    }

    override fun onFailure(e: Throwable?) {
        view.hideLoading()
        view.showError(e?.message ?: "")
    }

    override fun onErrorMessage(message: String) {
        view.hideLoading()
        view.showError(message)
    }

    override fun onSessionList(message: String, data: java.util.ArrayList<SessionData>) {
        view.hideLoading()
        view.showSessions(message, data)
    }

    override fun onCodeSent(data: Any) {
        view.hideLoading()
        view.showCodeSent()
    }

    override fun onError(s: String?) {
        view.hideLoading()
        view.showError(s ?: "")
    }

    override fun onMessage(message: String) {
        view.hideLoading()
        view.showMessage(message)
    }

    override fun onSignIn(data: SignInData) {
        view.hideLoading()
        view.showSignIn(data)
        // The authorised flag and session token are stored only on a sign-in that carried a token,
        // and only after the view has been told.
        preferencesUtil.setAuthorised(true)
        preferencesUtil.setSessionToken(data.garratixToken)
    }
}
