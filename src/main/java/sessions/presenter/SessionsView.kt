package sessions.presenter

import uz.turontelecom.garratix.core.client.models.sessions.SessionData
import uz.turontelecom.garratix.core.client.models.sessions.SessionsListResponse

/**
 * The sessions screen as SessionsPresenter sees it. SessionsFragment implements the first group;
 * the presenter's calls (second group) reach those methods.
 */
interface SessionsView {
    fun onSessionsEmpty()
    fun showSessions(users: ArrayList<SessionData>)
    fun bindSessionData(data: SessionData)
    fun reload()
    fun onErrorMessage(message: String)
    fun showProgress()
    fun hideProgress()
    fun onUnexpectedData(data: Any)

    fun showLoading() = showProgress()
    fun hideLoading() = hideProgress()
    fun showSessionsResponse(response: SessionsListResponse) = onUnexpectedData(response)
    fun showCurrentSession(data: SessionData) = bindSessionData(data)
    fun showLoadError() = onSessionsEmpty()
    /** A session was closed, or an error came back: the message is shown. */
    fun showMessage(message: String) = onErrorMessage(message)
    /** Every other session was closed. */
    fun showTerminateSuccess() = onSessionsEmpty()
}
