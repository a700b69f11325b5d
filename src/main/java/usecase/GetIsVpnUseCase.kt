/*
 * Fetches the VPN status from the home repository. On success it copies the isVpn flag into the
 * session cache, then returns the same Resource to the caller.
 */
package usecase

import app.common.result.ConditionResult
import app.common.result.Resource
import app.data.prefs.Session
import app.network.api.VpnApi
import garratix.domain.remote.BaseUseCase
import garratix.tv.data.tv.models.VPNData
import repository.HomeRepository

class GetIsVpnUseCase(
    cacheData: Session,
    private val repo: HomeRepository
) : BaseUseCase(cacheData), VpnApi {

    override suspend fun getVpn(): Resource<VPNData> {
        val result = handle {
            repo.getIsVpn()
        }
        // The condition wrapper is built for both outcomes but not used further
        if (result is Resource.Success) {
            val vpnData = result.data
            // Only a Success carries data, so the cache is written in this branch alone and
            // failures leave it unchanged.
            appCache.setVpn(vpnData.isVpn)
            ConditionResult(result, true)
        } else {
            ConditionResult(result, false)
        }
        return result
    }
}
