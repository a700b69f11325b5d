/*
 * Exposes the login repository's session calls as the SessionApi contract, each wrapped by the
 * base use case's handle into a Resource.
 */
package usecase

import app.common.result.Resource
import app.data.prefs.Session
import app.network.api.SessionApi
import garratix.domain.remote.BaseUseCase
import garratix.tv.data.tv.models.SessionDto
import repository.LoginRepository

class SessionsUseCaseImpl(
    private val repo: LoginRepository,
    cache: Session
) : BaseUseCase(cache), SessionApi {

    /**
     * No session id is passed here, so which session stays is left to the repository.
     */
    override suspend fun removeOtherSessions(): Resource<Any> = handle {
        repo.removeAllOtherSessions()
    }

    override suspend fun removeSession(sessionId: String): Resource<Any> = handle {
        repo.removeSession(sessionId)
    }

    override suspend fun getSessions(): Resource<List<SessionDto>> = handle {
        repo.getActiveSessionList()
    }
}
