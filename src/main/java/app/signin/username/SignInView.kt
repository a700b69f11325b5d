package app.signin.username

import uz.turontelecom.garratix.core.client.models.sessions.SessionData
import uz.turontelecom.garratix.core.client.models.signIn.SignInData

/** The username/password sign-in screen (SignInFragment2) as its SignInPresenter sees it. */
interface SignInView {
    fun showProgress()
    fun hideProgress()
    fun showMessage(message: String)
    fun showError(error: String)
    fun onSignInSuccess(signInData: SignInData)
    fun showSessionsDialog(message: String, data: ArrayList<SessionData>)
}
