package signup

import uz.turontelecom.garratix.core.client.models.signUp.SignUp
import uz.turontelecom.core.models.start.ResponseData

class SignUpPresenter(
    private val view: StartCallbacks,
    private val interactImpl: SignUpInteractor
) : SignUpListener {

    /**
     * This presenter becomes the interactor's listener from construction onward.
     */
    init {
        interactImpl.setListener(this)
    }

    override fun onStartLoaded(data: ResponseData) {
        view.hideSplash()
        // Requires data.message to be non-null whenever onStartLoaded is reached.
        view.onFinished(data.isSuccessFull(), data.message!!)
    }

    fun detachView() {
        interactImpl.disposeRequest()
        view.hideSplash()
    }

    fun cancelRequests() {
        interactImpl.cancel()
    }

    override fun onRedirect(error: String) {
        view.hideSplash()
        // The error text is used as the URL to open.
        view.openUrl(error)
    }

    @Synchronized
    fun signUp(name: String, email: String, pass: String, fullName: String) {
        view.showSplash()
        interactImpl.signUp(SignUp(name, email, pass, fullName))
    }

    override fun onMessage(message: String) {
        view.hideSplash()
        view.showStartError(message)
    }

}
