/*
 * Connects the password view to the interactor. It registers itself as the interactor's listener
 * at construction, shows progress before each request, and hides it on a result, an error or
 * destroy.
 */
package app.password

import app.prefs.AppPreferences
import uz.turontelecom.garratix.core.client.models.ChangePassword
import uz.turontelecom.garratix.core.client.models.UserResetResponse

class ChangePasswordPresenter(
    view: ChangePasswordView,
    interactorImpl: ChangePasswordInteractor,
    preferencesUtil: AppPreferences
    ) : ChangePasswordListener {

    val view : ChangePasswordView = view
    private val interactor : ChangePasswordInteractor = interactorImpl


    init {
        interactorImpl.setListener(this)
    }

    /**
     * Cancelling disposes the interactor's container; a later changePassword builds a new one.
     */
    fun onDestroy() {
        view.hideProgress()
        interactor.cancel()
    }

    @Synchronized
    fun changePassword(oldPassword: String, newPassword: String) {
        view.showProgress()
        // The new password fills both the second and the third argument of ChangePassword.
        interactor.changePassword(ChangePassword(oldPassword, newPassword, newPassword))
    }



    fun clearRequests() {
        interactor.clearRequests()
    }

    override fun onSuccess(o: Any?) {
        view.hideProgress()
        if (o is UserResetResponse) {
            view.showResult(o.isSuccessFull, o.message!!)
        }
    }

    override fun onFailure(e: Throwable) {

    }

    /**
     * A null message hides the progress indicator but shows no error.
     */
    override fun onError(s: String?) {
        view.hideProgress()
        if (s != null)
            view.showError(s)
    }


}
