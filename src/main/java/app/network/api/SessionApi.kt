package app.network.api

import app.common.result.Resource
import garratix.tv.data.tv.models.SessionDto



interface SessionApi {
    suspend fun removeOtherSessions(): Resource<Any>

    /**
     * Takes the session id as a string. The result payload is untyped.
     */
    suspend fun removeSession(sessionId: String): Resource<Any>

    suspend fun getSessions(): Resource<List<SessionDto>>
}
