/*
 * Shows the user's active sessions in a list and lets them remove one other session, or all other
 * sessions, after confirming in a dialog. The list comes either from a parcelable list passed in
 * the launching intent or, when none is passed, from the view model's load, and both paths end in
 * the adapter. Each result on the view model's session flow refreshes the list. A completed
 * removal reloads the sessions, sets result code 144 and closes the screen.
 */
package garratix.tv.ui.activities.sessions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import app.ui3.BaseActivity2
import garratix.tv.data.tv.models.SessionDto
import databinding.ActiveSessionsBinding
import app.dialog2.showDialog
import kotlinx.coroutines.flow.collect
import res.RDrawable
import app.sessions.SessionListAdapter
import app.sessions.SessionVM as SessionViewModel

class ActiveSessionsActivity : BaseActivity2() {
    private var _binding: ActiveSessionsBinding? = null
    /**
     * Throws if read before onCreate inflates the layout.
     */
    val binding: ActiveSessionsBinding
        get() = _binding!!
    lateinit var viewModel: SessionViewModel
    private val adapter by lazy { SessionListAdapter() }

    companion object {
        fun start(context: Context) = context.start()
        fun start(context: Context, list: List<SessionDto>?, launcher: ActivityResultLauncher<Intent>?) = context.start(list?.let { ArrayList(it) }, launcher)
        /**
         * The list travels under the "SESSIONS_LIST" extra. A null list is still put, and onCreate
         * reads it back as null and loads sessions from the view model instead. With a launcher
         * the caller gets the result code, and without one the activity is started plainly.
         */
        fun Context.start(list: ArrayList<SessionDto>? = null, launcher: ActivityResultLauncher<Intent>? = null) {
            val intent = Intent(this, ActiveSessionsActivity::class.java)
            intent.putParcelableArrayListExtra("SESSIONS_LIST", list)
            launcher?.launch(intent) ?: startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActiveSessionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val list: ArrayList<SessionDto>? = intent?.getParcelableArrayListExtra("SESSIONS_LIST")
        // A passed-in list is shown as is, and loadSessions is not called.
        if (list == null) {
            viewModel.loadSessions()
        } else {
            adapter.submitList(list)
        }

        binding.sessionsList.adapter = adapter
        binding.header.setOnBackClickListener(::handleBackClick)
        binding.sessionsList.requestFocus()

        binding.deleteAllButton.setOnClickListener(::showDeleteAllDialog)

        adapter.setOnItemClickListener { session ->
            if(session.isCurrent) return@setOnItemClickListener
            val sessionId = session.sessionId ?: return@setOnItemClickListener
            showDialog(
                supportFragmentManager,
                title = "Удалить сессию",
                iconRes = RDrawable.dialogIcon,
                message = "${session.deviceBrand ?: ""} ${session.deviceModel ?: ""} ${session.apiType ?: ""} ${session.deviceVersion ?: ""}",
                action1 = "Удалить " to { viewModel.removeSession(sessionId) },
                action2 = "Отмена" to { }
            )
        }
        launchScoped {
            viewModel.sessionListFlow.collect {
                collectResource(it) { sessions ->
                    adapter.submitList(sessions)
                    binding.sessionsList.requestFocus()
                }
            }
        }

        launchScoped {
            viewModel.actionFlow.collect {
                collectResource(it) {
                    viewModel.loadSessions()
                    // A caller that started this screen through a launcher receives 144 after any
                    // successful removal.
                    setResult(144)
                    finish()
                }
            }
        }
    }

    private fun handleBackClick(view: View) {
        finish()
    }

    private fun showDeleteAllDialog(view: View) {
        // Builds one "- brand model api version" line for each non-current session. With no other
        // sessions the message is empty.
        val message = adapter.currentList.filter { !it.isCurrent }.fold("") { acc, session ->
            acc + "- ${session.deviceBrand ?: ""} ${session.deviceModel ?: ""} ${session.apiType ?: ""} ${session.deviceVersion ?: ""}\n"
        }

        showDialog(
            supportFragmentManager,
            title = "Удалить все сессии",
            iconRes = RDrawable.dialogIcon,
            message = message,
            action1 = "Удалить " to { viewModel.removeOtherSessions() },
            action2 = "Отмена" to { }
        )
    }
}
