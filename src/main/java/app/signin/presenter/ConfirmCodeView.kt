package app.signin.presenter

import uz.turontelecom.garratix.core.client.models.sessions.SessionData
import uz.turontelecom.garratix.core.client.models.signIn.SignInData

/**
 * The SMS code screen as app.signin.presenter.SignInPresenter sees it. ConfirmCodeFragment
 * implements the first group; the presenter's calls (second group) reach those methods.
 */
interface ConfirmCodeView {
    fun showProgress()
    fun hideProgress()
    fun onCodeSent()
    fun onSignInSuccess(loginData: SignInData)
    fun showCodeError(message: String)
    fun showSessionsDialog(message: String, data: ArrayList<SessionData>)

    fun showSuccess() = onCodeSent()
    fun showLoginSuccess(loginData: SignInData) = onSignInSuccess(loginData)
    fun showError(message: String) = showCodeError(message)
    fun showSessions(message: String, data: ArrayList<SessionData>) = showSessionsDialog(message, data)
}
