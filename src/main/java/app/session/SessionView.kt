package app.session

/**
 * The session list shown after a "too many sessions" answer, as SessionPresenter sees it.
 * SessionActivity implements the first group; the presenter's calls (second group) reach them.
 */
interface SessionView {
    fun showProgress()
    fun hideProgress()
    fun showError(error: String)
    /** A session was closed: the caller may retry its sign-in or link. */
    fun onSessionDestroyed(message: String)

    fun showLoading() = showProgress()
    fun hideLoading() = hideProgress()
    fun showMessage(message: String) = onSessionDestroyed(message)
}
