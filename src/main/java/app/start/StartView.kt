package app.start

/**
 * StartActivity as StartPresenter's view. The presenter reports the status and a failed request
 * as onStatusLoaded and showFailure; they reach the activity's onAuthResult and showNoConnection.
 */
interface StartView {
    fun onAuthResult(isActual: Boolean)

    fun showError(error: String)

    fun showNoConnection()

    fun onStatusLoaded(status: Boolean) = onAuthResult(status)

    fun showFailure() = showNoConnection()
}
