/*
 * Drives the feedback screen by forwarding page loads and submissions to FeedbackInteractor. It
 * registers itself as that interactor's listener on construction and turns each callback into a
 * hide-loading call plus the matching view update.
 */
package app.feedback

import app.prefs.AppPreferences
import uz.turontelecom.garratix.core.client.models.feedback.Data
import uz.turontelecom.garratix.core.client.models.feedback.SendFeedback

class FeedbackPresenter(
    private val view: FeedbackView,
    private val interactor: FeedbackInteractor,
    preferencesUtil: AppPreferences
) :
    FeedbackListener {
    private var pageCount = 1
    private var currentPage: Int? = null
    private var sort: String? = null

    init {
        interactor.attachListener(this)
    }

    @Synchronized
    fun loadPage(page: Int, sort: String) {
        view.showLoading()
        currentPage = page
        this.sort = sort
        // pageCount goes out as the page-size argument; it starts at 1 and grows by one per loaded
        // reply, so a load after the first reply sends 2.
        interactor.loadFeedbacks(currentPage!!, sort, pageCount)
    }

    fun refresh() {
        pageCount = 1
        view.clearComments()
        // A refresh before any loadPage only resets the counter and clears the view, since no page
        // or sort is remembered yet.
        if (currentPage != null && sort != null) {
            loadPage(currentPage!!, sort!!)
        }
    }

    @Synchronized
    fun submitFeedback(type: Int, message: String) {
        view.showLoading()
        interactor.sendFeedback(SendFeedback(type.toLong(), message))
    }

    override fun onFeedbacksLoaded(o: Any?) {
        view.hideLoading()
        if (o is Data) {
            val data = o
            view.showComments(data.comments)
        }
        // Runs even when the payload is not Data, so any successful reply advances the counter.
        pageCount++
    }

    override fun onFailure(e: Throwable?) {
        view.hideLoading()
        view.showFailure(e)
    }

    override fun onError(message: String?) {
        view.hideLoading()
        view.onError(message)
    }

    override fun onSubmitted() {
        view.hideLoading()
        view.showSubmitted()
    }
}
