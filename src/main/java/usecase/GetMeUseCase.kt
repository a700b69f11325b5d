/*
 * Loads the current user from the login repository in two ways. Observers get a Flow of Resources,
 * while a one-shot call returns a single Resource and also stores the user in the session cache on
 * success.
 */
package usecase

import app.common.result.ConditionResult
import app.common.result.Resource
import app.data.prefs.Session
import app.network.api.UserApi
import garratix.domain.remote.BaseUseCase
import garratix.tv.data.tv.models.UserDto
import kotlinx.coroutines.flow.Flow
import repository.LoginRepository

class GetMeUseCase(
    cacheData: Session,
    private val authRepo: LoginRepository
) : BaseUseCase(cacheData), UserApi {

    override suspend fun observeUser(): Flow<Resource<UserDto>> {
        // Each emission comes from handleFlow around the same getMe call, and this method writes
        // nothing to the cache itself.
        return handleFlow {
            authRepo.getMe()
        }
    }

    override suspend fun getUser(): Resource<UserDto> {
        val result = handle {
            authRepo.getMe()
        }
        // The condition wrapper is built for both outcomes but not used further
        if (result is Resource.Success) {
            val userDto = result.data
            // The cache is written only on Success, so a failed fetch leaves whatever user the
            // session already held.
            appCache.setUser(userDto)
            ConditionResult(result, true)
        } else {
            ConditionResult(result, false)
        }
        return result
    }
}
