/*
 * One suspending call answering with VPN data in a Resource.
 */
package app.network.api

import app.common.result.Resource
import garratix.tv.data.tv.models.VPNData


interface VpnApi {

    suspend fun getVpn(): Resource<VPNData>
}
