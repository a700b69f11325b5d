/*
 * Connects a sign-up screen to SignUpInteractor. It registers itself as the interactor's listener
 * on construction. It shows progress before each request and hides it on every result or error
 * callback before handing the outcome to the view.
 */
package signup

import uz.turontelecom.garratix.core.client.models.signUp.SignUp
import uz.turontelecom.core.models.start.ResponseData

class SignUpPresenter(
    private val view: StartCallbacks,
    private val interactImpl: SignUpInteractor
) : SignUpListener {

    init {
        interactImpl.setListener(this)
    }

    override fun onStartLoaded(data: ResponseData) {
        view.hideProgress()
        // The message is dereferenced with !!, so a loaded response must carry one.
        view.onFinished(data.isSuccessFull(), data.message!!)
    }

    /**
     * Disposing stops pending results from reaching the view after detach; a later signUp builds a
     * fresh container.
     */
    fun detachView() {
        interactImpl.disposeRequest()
        view.hideProgress()
    }

    /**
     * Unlike detachView, this keeps the interactor's container usable for further requests.
     */
    fun cancelRequests() {
        interactImpl.cancel()
    }

    override fun onError(error: String) {
        view.hideProgress()
        // The error text is shown as the error message.
        view.showError(error)
    }

    @Synchronized
    fun signUp(name: String, email: String, pass: String, fullName: String) {
        view.showProgress()
        interactImpl.signUp(SignUp(name, email, pass, fullName))
    }

    override fun onMessage(message: String) {
        view.hideProgress()
        view.showStartError(message)
    }

}
