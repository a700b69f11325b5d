package app.network.api

import app.common.result.Resource
import garratix.tv.data.tv.models.SessionDto



interface SessionApi {
    suspend fun logout(): Resource<Any>

    /**
     * Takes one unnamed string. The result payload is untyped.
     */
    suspend fun refreshSession(s: String): Resource<Any>

    suspend fun getSessions(): Resource<List<SessionDto>>
}
