/*
 * Runs SessionApi requests in scoped coroutines and publishes Loading and then each result as
 * Resource values. The session list goes to one flow, and both removal actions share a second
 * flow.
 */
package app.sessions

import app.common.result.Resource
import app.network.api.SessionApi
import app.ui3.BaseViewModel
import garratix.tv.data.tv.models.SessionDto
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.CoroutineScope

class SessionVM(private val sessions: SessionApi) : BaseViewModel() {
    /**
     * With default parameters these flows have no replay, so a value emitted while nothing
     * collects is dropped.
     */
    private val sessionListState: MutableSharedFlow<Resource<List<SessionDto>>> = MutableSharedFlow<Resource<List<SessionDto>>>()
    private val actionState: MutableSharedFlow<Resource<Any>> = MutableSharedFlow<Resource<Any>>()

    val sessionListFlow: SharedFlow<Resource<List<SessionDto>>> get() = sessionListState

    private fun tvScoped(block: suspend CoroutineScope.() -> Unit) = launchScoped(block = block)

    fun loadSessions() {
        tvScoped {
            sessionListState.emit(Resource.Loading)
            sessionListState.emit(sessions.getSessions())
        }
    }

    fun removeOtherSessions() {
        tvScoped {
            actionState.emit(Resource.Loading)
            actionState.emit(sessions.removeOtherSessions())
        }
    }

    val actionFlow: SharedFlow<Resource<Any>> get() = actionState
    fun removeSession(sessionId: String) {
        tvScoped {
            actionState.emit(Resource.Loading)
            actionState.emit(sessions.removeSession(sessionId))
        }
    }
}
