package signup

import uz.turontelecom.core.models.start.ResponseData

/** What SignUpInteractor (phone registration) reports to SignUpPresenter. */
interface SignUpListener {
    fun onStartLoaded(data: ResponseData)
    fun onMessage(message: String)
    fun onError(error: String)
}
