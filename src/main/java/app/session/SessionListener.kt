package app.session

/** What app.session.SessionInteractor (ending a session) reports to SessionPresenter. */
interface SessionListener {
    fun showMessage(message: String)
    fun showError(error: String)
}
