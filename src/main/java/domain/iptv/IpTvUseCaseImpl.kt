/*
 * Turns repository calls for IPTV categories, channels and stream URLs into Resource results. The
 * two suspend calls go through the inherited handle block. observeChannels builds its Flow by
 * hand: it maps the channel list, throws on a missing body or a failed response, and the trailing
 * catch turns any thrown error into one Resource.Failure emission. Stream URL requests are signed
 * with an MD5 hash built from the id, the session token and a fixed string.
 */
package domain.iptv

import app.common.result.BaseError
import app.common.result.Resource
import app.constants.IpTvMapper
import app.data.prefs.Session
import app.network.api.IptvApi
import garratix.domain.remote.BaseUseCase
import garratix.domain.remote.NoDataException
import garratix.tv.data.tv.models.CategoriesAndItemsDto
import garratix.tv.data.tv.models.IPTVStreamUrlDto
import garratix.tv.data.tv.models.IpTvUIData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import device.Md5Util
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import repository.HomeRepository

class IpTvUseCaseImpl(
    private val repo: HomeRepository,
    appCacheData: Session
): BaseUseCase(appCacheData), IptvApi {
    
    override suspend fun getCategoriesAndItems(id: Int?): Resource<CategoriesAndItemsDto> {
        return handle {
            repo.getIpTvCategoriesList(id)
        }
    }

    override fun observeChannels(): Flow<Resource<List<IpTvUIData>>> = flow<Resource<List<IpTvUIData>>> {
        val response = repo.getIpTvCategoriesList(null)
        // The error body is read once, before branching, and reused both for parsing and for the
        // thrown exception; on success it is null.
        val errorBody = response.errorBody()?.string()
        // An error body that cannot be parsed leaves the error empty
        val error: BaseError? = try {
            Gson().fromJson(errorBody, object : TypeToken<BaseError?>() {}.type)
        } catch (e: Throwable) {
            null
        }

        if (response.isSuccessful) {
            // A null body, data or channels list throws NoDataException. The catch below turns
            // that into a Failure, so the flow never emits an empty Success.
            response.body()?.data?.channels?.map { IpTvMapper(it) }?.run {
                emit(Resource.Success(this))
            } ?: throw NoDataException()
        } else {
            // The exception carries the HTTP code, the raw error body and any parsed message, and
            // is emitted as a Failure by the catch.
            throw toException(response.code(), errorBody, error?.message)
        }

    }.catch { emit(Resource.Failure(it)) }

    override suspend fun getIptvStreamUrl(id: Int): Resource<IPTVStreamUrlDto> {
        return handle {
            // The stream request is signed with an MD5 hash
            val hashSource  = id.toString() + "hls" + appCache.token + "HASH_SALT_PLACEHOLDER"
            repo.getIptvStreamUrl(Md5Util.md5(hashSource), id)
        }
    }

}
