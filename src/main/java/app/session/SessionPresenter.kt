/*
 * Connects the session screen to SessionInteractor, registering itself as its listener at
 * construction, showing loading before a destroy request and hiding it whenever a message or error
 * comes back.
 */
package app.session

class SessionPresenter(
    private val view: SessionView,
    interactorImpl: SessionInteractor
) : SessionListener {
    private val interactor: SessionInteractor

    init {
        this.interactor = interactorImpl
        interactor.setListener(this)
    }

    fun logout() {
        // Cancels pending requests; a later onDestroySession still runs, because the interactor
        // then creates a new container.
        interactor.dispose()
        view.hideLoading()
    }

    fun cancelRequests() {
        interactor.clear()
    }

    override fun showError(error: String) {
        view.showError(error)
        view.hideLoading()
    }

    @Synchronized
    fun onDestroySession(sessionId: String) {
        view.showLoading()
        interactor.destroySession(sessionId)
    }

    override fun showMessage(message: String) {
        view.showMessage(message)
        view.hideLoading()
    }
}
