/*
 * Suspending login calls by code and by QR, each result wrapped in a Resource.
 */
package app.network.api

import app.common.result.Resource
import garratix.tv.data.tv.models.ConfirmData
import garratix.tv.data.tv.models.QrCode


interface AuthApi {

    /**
     * Pairs the login with a code hash.
     */
    suspend fun confirmCode(login: String, codeHash: String): Resource<ConfirmData>

    suspend fun sendCode(login: String): Resource<Any>

    suspend fun requestQrCode(): Resource<QrCode>

    suspend fun renewQrCode(): Resource<QrCode>
}
