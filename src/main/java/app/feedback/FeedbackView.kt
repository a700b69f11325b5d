package app.feedback

import uz.turontelecom.garratix.core.client.models.feedback.Comment

/**
 * The feedback screen as FeedbackPresenter sees it. FeedbackActivity implements the first group;
 * the presenter's calls (second group) reach those methods.
 */
interface FeedbackView {
    fun showProgress()
    fun hideProgress()
    fun clearComments()
    fun showComments(data: ArrayList<Comment>)
    fun showError(throwable: Throwable?)
    fun onError(message: String?)
    fun reload()

    fun showLoading() = showProgress()
    fun hideLoading() = hideProgress()
    fun showFailure(e: Throwable?) = showError(e)
    /** A sent comment shows up after the list is loaded again. */
    fun showSubmitted() = reload()
}
