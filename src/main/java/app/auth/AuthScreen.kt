package app.auth

import garratix.tv.data.tv.models.UserDto

/**
 * The profile screen as AuthPresenter sees it. ProfileFragment implements the first group; the
 * presenter's calls (second group) reach those methods.
 */
interface AuthScreen {
    fun showUserProfile(user: UserDto)
    fun onLogoutSuccess(message: String)
    fun showError(error: String)
    fun onMessage(message: String)
    fun showLoading()
    fun hideLoading()
    fun showNoConnection()

    fun showProgress() = showLoading()
    fun hideProgress() = hideLoading()
    fun showNetworkError() = showNoConnection()
    fun showUser(user: UserDto) = showUserProfile(user)
    fun showLoggedOut(message: String) = onLogoutSuccess(message)
    fun showMessage(message: String?) = onMessage(message ?: "")
}
