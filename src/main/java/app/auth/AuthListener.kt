package app.auth

import garratix.tv.data.tv.models.UserDto

/** What AuthInteractor (the current user, logout) reports to AuthPresenter. */
interface AuthListener {
    fun onUserLoaded(data: UserDto)
    fun onLoggedOut(message: String)
    fun onMessage(message: String?)
    fun onError(message: String)
    fun onNetworkError(throwable: Throwable?)
}
