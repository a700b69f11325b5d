/*
 * Connects the edit-info view to EditInfoInteractor: it registers itself as the interactor's
 * listener on construction, shows progress when a name is submitted, and hides it on info, error,
 * warning or cancel before showing any matching message.
 */
package app.editinfo

import app.data.prefs.Session
import app.prefs.AppPreferences

class EditInfoPresenter(
    private val view: EditInfoView,
    private val interactor: EditInfoInteractor,
    preferencesUtil: AppPreferences,
    private val appCacheData: Session
) : EditInfoListener {

    init {
        interactor.listener = this
    }

    override fun onInfo(message: String?) {
        view.hideProgress()
        view.showMessage(message.toString())
    }

    fun cancelRequest() {
        view.hideProgress()
        interactor.cancel()
    }

    fun submitName(name: String) {
        view.showProgress()
        interactor.loadEditInfo(name)
    }

    fun clearRequests() {
        interactor.clearRequests()
    }

    override fun onError(error: Throwable?) {
        view.hideProgress()
        // A null error only hides progress.
        if (error != null) {
            view.showNetworkError()
        }
    }


    override fun onWarning(error: String) {
        view.hideProgress()
    }


    override fun onServerError(message: String?) {
        view.showServerError(message)

    }

}
