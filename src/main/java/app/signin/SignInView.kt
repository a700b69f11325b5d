package app.signin

import uz.turontelecom.garratix.core.client.models.sessions.SessionData
import uz.turontelecom.garratix.core.client.models.signIn.SignInData

/**
 * The phone sign-in screen as app.signin.SignInPresenter sees it. SignInFragment implements the
 * first group; the presenter's calls (second group) reach those methods.
 */
interface SignInView {
    fun navigateToVerification()
    fun showProgress()
    fun hideProgress()
    fun navigateBack()
    fun showError(error: String)
    fun showMessage(message: String)
    fun onSignInSuccess(data: SignInData)
    fun showSessionsDialog(error: String, sessiondata: ArrayList<SessionData>)

    fun showLoading() = showProgress()
    fun hideLoading() = hideProgress()
    /** The SMS code is on its way: the code entry screen opens. */
    fun showCodeSent() = navigateToVerification()
    fun showSessions(message: String, data: ArrayList<SessionData>) = showSessionsDialog(message, data)
    fun showSignIn(data: SignInData) = onSignInSuccess(data)
}
