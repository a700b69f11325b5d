/*
 * Shows the user's login sessions and forwards back, clear-all and per-row delete actions to the
 * presenter. Loading starts when the view is initialised. Results come back through the
 * SessionsView callbacks: the list, one session's details, progress state and errors. Pausing
 * detaches the presenter and stopping clears its subscriptions.
 */
package app.profile

import android.annotation.SuppressLint
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.SessionAdapter
import fragment.BaseScreenFragment
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_sessions.*
import sessions.presenter.SessionsPresenter
import sessions.presenter.SessionsView
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.sessions.SessionData

class SessionsFragment : BaseScreenFragment(R.layout.fragment_sessions), SessionsView, SessionAdapter.DeleteClickListener {

    /**
     * Must be assigned before initViews runs, because initViews first calls loadSessions; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var presenterImpl: SessionsPresenter
    private var adapter: SessionAdapter? = null

    override fun initViews(view: View) {
        presenterImpl.loadSessions()
        btnBack.setOnClickListener {
            navigateBack(it)
        }
        btnClearAll.setOnClickListener {
            onClearAllClicked(it)
        }
    }

    override fun onSessionsEmpty() {

    }

    /**
     * Builds a fresh adapter on every call instead of updating the old one, passing the saved
     * language. It registers this fragment so row delete taps reach onDeleteClick.
     */
    override fun showSessions(users: ArrayList<SessionData>) {
        adapter = SessionAdapter(users, preferencesUtil.language)
        adapter?.setDeleteClickListener(this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    @SuppressLint("SetTextI18n")
    override fun bindSessionData(data: SessionData) {
        data.deviceModel
        deviceName.text = data.deviceBrand + ", " + data.deviceModel + ", " + data.deviceVersion
        // loginDate holds the time first and the date second, separated by a space
        val oldDate = data.loginDate.split(" ")[0]
        val oldTime = data.loginDate.split(" ")[1]
        // The second token is parsed with dd-MM-yyyy and reformatted with the full month name in
        // the saved language. The first token is parsed as HH:mm:ss and cut to HH:mm, so 14:05:30
        // shows as 14:05. A value with no space fails on the [1] index, an unparsable date token
        // hits the !! check, and a bad time token throws ParseException.
        val date =
            SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(oldTime, ParsePosition(0))!!
        val newDate = SimpleDateFormat("dd-MMMM, yyyy", Locale(preferencesUtil.language)).format(date)
        val formattedDate = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(oldDate)!!
        val time = SimpleDateFormat("HH:mm", Locale(preferencesUtil.language)).format(formattedDate)
        // Each label's tag holds the prefix text written before its value.
        date_time.text = date_time.tag.toString() + newDate + ", " + time
        ipAddress.text = ipAddress.tag.toString() + data.ipAddress
    }

    override fun reload() {
        if (adapter != null)
            adapter?.clear()
        presenterImpl.loadSessions()
    }


    /**
     * Any error shows its message to the user.
     */
    override fun onErrorMessage(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    private fun navigateBack(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onClearAllClicked(view: View) {
        presenterImpl.destroySessions()
    }

    override fun onDeleteClick(data: SessionData, position: Int) {
        presenterImpl.terminateSession(data.sessionId)
    }

    override fun showProgress() {
        hearts.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // The null-safe call lets hiding proceed when the synthetic lookup finds no view;
        // showProgress assumes the view is present.
        hearts?.let { it.visibility = View.GONE }
    }

    override fun onUnexpectedData(data: Any) {

    }

    /**
     * resumeWork does not reattach what this detaches.
     */
    override fun pauseWork() {
        presenterImpl.detach()
    }

    override fun resumeWork() {

    }

    override fun stopWork() {
        presenterImpl.clearSubscriptions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
