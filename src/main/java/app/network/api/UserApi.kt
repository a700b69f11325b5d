/*
 * User calls: a one-shot Resource, or a Flow of Resources obtained by suspending.
 */
package app.network.api

import app.common.result.Resource
import garratix.tv.data.tv.models.UserDto


interface UserApi {

    suspend fun observeUser(): kotlinx.coroutines.flow.Flow<Resource<UserDto>>

    suspend fun getUser(): Resource<UserDto>
}
