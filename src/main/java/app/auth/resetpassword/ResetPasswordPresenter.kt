/*
 * Turns an email into a reset request and shows progress while the request runs. It maps the
 * interactor's callbacks to the view's result display or error display. It registers itself as the
 * interactor's listener on construction. onDetach hides progress and cancels the request, while
 * onStop only clears it.
 */
package app.auth.resetpassword

import app.prefs.AppPreferences

import uz.turontelecom.garratix.core.client.models.UserReset
import uz.turontelecom.garratix.core.client.models.UserResetResponse

class ResetPasswordPresenter(
    val view: ResultCallback,
    private val interactor: ResetPasswordInteractor,
    preferencesUtil: AppPreferences
) : BaseCallback {

    init {
        this.interactor.setListener(this)
    }

    fun onDetach() {
        view.hideProgress()
        interactor.cancel()
    }

    fun onStop() {
        interactor.clearSubscriptions()
    }

    @Synchronized
    fun resetPassword(email: String) {
        view.showProgress()
        interactor.resetPassword(UserReset(email))
    }

    override fun onSuccess(result: Any?) {
        view.hideProgress()
        if (result is UserResetResponse) {
            // result.message is asserted non-null here, so a response without a message throws
            // instead of reaching the view.
            view.onResult(result.isSuccessFull, result.message!!)
        }
    }

    override fun onFailure(throwable: Throwable?) {
        // no-op
    }

    override fun onError(error: String?) {
        view.hideProgress()
        // With a null message the view only gets hideProgress, with no error shown.
        if (error != null) view.onError(error)
    }
}
