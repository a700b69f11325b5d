/*
 * Lists the comments for one movie and lets an authorized user post a new one, through an injected
 * presenter. initViews takes the movie id from the intent and requests the first page sorted by
 * "desc". It also sets up the paging list, swipe refresh, back button and send button. The
 * presenter answers through showComments, clearComments, the progress callbacks and showError,
 * which attaches a no-connection placeholder. Scrolling to the end loads the next page with the
 * same "desc" argument, while retry hides progress, removes the placeholder and refreshes.
 */
package uz.turontelecom.garratix.ui.feedback

import android.annotation.SuppressLint
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.adapters.FeedbackAdapter
import app.feedback.FeedbackPresenter
import app.feedback.FeedbackView
import uz.turontelecom.garratix.R.id as ViewIds
import app.ui2.HashUtil as ToastUtil

import javax.inject.Inject

import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.feedback.Comment
import uz.turontelecom.garratix.core.utils.views.CustomSwipeLayout
import uz.turontelecom.garratix.core.utils.views.NoConnectionView
import uz.turontelecom.garratix.core.utils.views.ResponsiveRecyclerView
import uz.turontelecom.garratix.ui.base.base.BaseActivity

/**
 * Оставляет отзывы
 */
@SuppressLint("Registered")
open class FeedbackActivity :
    BaseActivity(layoutRes = R.layout.activity_feedback),
    FeedbackView, FeedbackAdapter.PageChangeListener, ResponsiveRecyclerView.ScrollListener, NoConnectionView.NoConnectionListener,
    SwipeRefreshLayout.OnRefreshListener {


    private var adapter: FeedbackAdapter? = null

    /**
     * lateinit, so any use before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var toastUtil: ToastUtil

    @Inject
    lateinit var presenter: FeedbackPresenter

    private var noConnectionView: NoConnectionView? = null

    /**
     * Replaced in initViews by the "movie_id" extra, which becomes -1 when the extra is missing.
     */
    private var movieId = 1

    override fun onVisible() {
    }

    /**
     * Left empty, so paging is driven only by onLoadMore from the scroll listener.
     */
    override fun onLastItemBound() {
    }

    override fun onLoadMore() {
        presenter.loadPage(movieId, "desc")
    }

    override fun onPaused() {
    }

    override fun onStopped() {
    }

    override fun onHidden() {
    }

    override fun releaseResources() {

    }

    override fun onError(message: String?) {

    }

    override fun onRefresh() {
        presenter.refresh()
    }

    override fun reload() {
        // Unlike onRefresh, this empties the list itself before asking for fresh data.
        adapter?.clear()
        presenter.refresh()
    }

    override fun showComments(data: ArrayList<Comment>) {
        adapter?.addComments(data)
    }

    override fun onRetryClick() {
        hideProgress()
        scheduleNoConnectionCheck()
        presenter.refresh()
    }

    /**
     * Убирает заглушку отсутствия соединения, если она показана
     */
    private fun scheduleNoConnectionCheck() {
        // Handler() binds to the calling thread's looper, so the removal runs after the current
        // message.
        Handler().post {
            if (findViewById<ConstraintLayout>(ViewIds.rootLayout).findViewById<View?>(R.id.noConnectionView) != null
                && noConnectionView != null
            ) {
                findViewById<ConstraintLayout>(ViewIds.rootLayout).removeView(noConnectionView)
            }
        }
    }
    override fun showProgress() {
        findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
        findViewById<CustomSwipeLayout>(ViewIds.swipeLayout)?.isRefreshing = true
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
        findViewById<CustomSwipeLayout>(ViewIds.swipeLayout)?.isRefreshing = false
    }

    override fun clearComments() {
        adapter?.clear()
    }

    override fun showError(throwable: Throwable?) {
        // The throwable is ignored; any error shows the same no-connection placeholder, added only
        // once.
        noConnectionView?.let{
            if (it.parent == null) {
                findViewById<ConstraintLayout>(ViewIds.rootLayout).addView(it)
            }
        }
    }



    override fun initViews() {
        movieId = intent.getIntExtra("movie_id", -1)
        presenter.loadPage(movieId, "desc")
        val language = preferencesUtil.language
        adapter = FeedbackAdapter(language)
        findViewById<ResponsiveRecyclerView>(ViewIds.commentList).also {
            it.adapter = adapter
            adapter?.setListener(this)
            it.layoutManager = LinearLayoutManager(this)
            it.isPaginationEnable = true
            it.setScrollListener(this)
        }



        findViewById<CustomSwipeLayout>(ViewIds.swipeLayout).setOnRefreshListener(this)

        findViewById<ConstraintLayout>(ViewIds.backButton).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageButton>(ViewIds.sendButton).setOnClickListener {
            // The click does nothing for users who are not authorized.
            if (preferencesUtil.isAuthorized()){
                var inputText = findViewById<EditText>(ViewIds.commentInput).text.toString()
                // Only a zero-length string is rejected; whitespace-only text is still submitted.
                if (inputText.isEmpty()){
                    toastUtil.showToast(R.string.required_input)
                }else{
                    presenter.submitFeedback(movieId, inputText)
                    // The input is cleared right after submitting, before any result from the
                    // presenter.
                    findViewById<EditText>(ViewIds.commentInput).setText("")
                }

            }
        }

        noConnectionView = NoConnectionView(this)
        noConnectionView?.setConnectionListener(this)
    }


    override fun onBackPressed() {
        finish()
        // Called right after finish so the closing screen fades out instead of using the default
        // transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
