/*
 * Shows the session records passed in the launching Intent and lets the user delete them one at a
 * time. initViews reads the list from the extras, and onResume attaches it to the RecyclerView
 * through a SessionAdapter with this activity as the delete listener. A delete click sends the
 * session id to the presenter and removes the row locally. When the presenter reports the session
 * destroyed, the activity shows the message, returns a result code and closes.
 */
package uz.turontelecom.garratix.ui.signIn.sessionList

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.SessionAdapter
import uz.turontelecom.garratix.R.id as ViewIds
import app.session.SessionPresenter
import app.session.SessionView as SessionView2
import ui.auth.SignInFragment
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.sessions.SessionData
import uz.turontelecom.garratix.ui.base.base.BaseActivity

class SessionActivity : BaseActivity(R.layout.activity_session), SessionView2, SessionAdapter.DeleteClickListener {

    /**
     * lateinit: reading it before it is assigned throws UninitializedPropertyAccessException, and
     * onDeleteClick, releaseResources and onHidden all read it.
     */
    lateinit var sessionPresenterImpl: SessionPresenter
    /**
     * Stays null when the Intent has no extras; onResume then installs no adapter.
     */
    var sessions: ArrayList<SessionData>? = null
    private var adapter: SessionAdapter? = null
    /**
     * Filled only by findCachedView, keyed by view id.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun CloseButton(view: View) {
        finish()
    }

    override fun onVisible() {
        replaceFragment(SignInFragment(), true, false, "SignInFragment")
    }

    // Looks a view up by id once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        // Ids that findViewById cannot resolve are not stored, so a missing view is searched for
        // again on every call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun initViews() {
        val bundle = intent.extras

        if (bundle != null) {
            // An absent extra gives null, which the nullable cast passes through.
            sessions = bundle.getSerializable(ARG_SESSIONS) as ArrayList<SessionData>?
        }

    }

    override fun showProgress() {
        (findCachedView(ViewIds.ROOT2) as ProgressBar).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        (findCachedView(ViewIds.ROOT2) as ProgressBar).visibility = View.GONE
    }

    override fun showError(error: String) {
        utils.showMessage(error)
    }

    override fun onDeleteClick(data: SessionData, position: Int) {
        // The presenter gets only the id. The local list and adapter are updated right away,
        // without waiting for its reply.
        sessionPresenterImpl.onDestroySession(data.sessionId)

        // remove drops the first element equal to data; position comes from the adapter's click
        // and is used as is.
        sessions?.remove(data)
        adapter?.notifyItemRemoved(position)
    }

    override fun onSessionDestroyed(message: String) {
        utils.showMessage(message)
        // The caller receives this code through its activity result before the screen closes.
        setResult(305)
        finish()
    }

    override fun releaseResources() {
        sessionPresenterImpl.cancelRequests()
    }

    override fun onResume() {
        // Runs on every resume, so the layout manager and adapter are rebuilt each time from the
        // current sessions list.
        val linearLayoutManager = LinearLayoutManager(this)
        (findCachedView(ViewIds.REC_VIEW3) as RecyclerView).layoutManager = linearLayoutManager
        val sessionList = sessions
        if (sessionList != null) {
            val sesAdapter = SessionAdapter(sessionList, preferencesUtil.language)
            adapter = sesAdapter
            (findCachedView(ViewIds.REC_VIEW3) as RecyclerView).adapter = sesAdapter
            sesAdapter.setDeleteClickListener(this)
        }
        super.onResume()
    }

    override fun onHidden() {
        sessionPresenterImpl.logout()
    }

    companion object SessionCompanion {
        const val ARG_SESSIONS = "sessions"
    }

}
