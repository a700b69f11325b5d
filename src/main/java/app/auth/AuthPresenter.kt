/*
 * Connects the authentication screen to AuthInteractor. It registers itself as the interactor's
 * listener on construction, and it starts requests with the stored access token while showing
 * progress. Each callback hides progress and updates the view, and a loaded user is also saved
 * into the preferences and the Session cache before it is shown.
 */
package app.auth

import garratix.tv.data.tv.models.UserDto
import app.prefs.AppPreferences
import app.data.prefs.Session

class AuthPresenter(private var view: AuthScreen,
                    private var interactorImpl: AuthInteractor,
                    private var preferencesUtil: AppPreferences,
                    private var appCacheData: Session
) : AuthListener {

    init {
        interactorImpl.setListener(this)
    }

    /**
     * Disposing cancels in-flight requests, so their callbacks no longer arrive to hide progress;
     * it is hidden here instead.
     */
    fun onStop() {
        view.hideProgress()
        interactorImpl.disposeIfActive()
    }

    @Synchronized
    fun fetchUserInfo() {
        view.showProgress()
        interactorImpl.login(preferencesUtil.accessToken)
    }

    @Synchronized
    fun logout() {
        view.showProgress()
        interactorImpl.logout(preferencesUtil.accessToken)
    }


    override fun onError(message: String) {
        view.hideProgress()
        view.showError(message)
    }

    override fun onNetworkError(throwable: Throwable?) {
        view.hideProgress()
        throwable?.let { view.showNetworkError() }
    }


    override fun onUserLoaded(data : UserDto) {
        view.hideProgress()
        // A missing garratix_id is stored as -1.
        preferencesUtil.setUserId(data.garratix_id ?: -1)
        appCacheData.user = data
        view.showUser(data)
    }

    override fun onLoggedOut(message: String) {
        view.hideProgress()
        view.showLoggedOut(message)
    }

    fun onDestroy() {
        interactorImpl.clear()
    }

    fun reload() {
        fetchUserInfo()
    }

    override fun onMessage(message: String?) {
        view.showMessage(message)
    }
}
