package app.feedback

import app.errors.ErrorCallback

/**
 * What FeedbackInteractor (feedback list, sending a message) reports to FeedbackPresenter, beside
 * onError and onFailure (failures caught by app.errors.CallbackObserver).
 */
interface FeedbackListener : ErrorCallback {
    fun onFeedbacksLoaded(o: Any?)
    fun onSubmitted()
}
