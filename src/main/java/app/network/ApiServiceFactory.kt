/*
 * Turns a configured Retrofit instance into implementations of three API interfaces; each call
 * asks Retrofit to create a new implementation.
 */
package app.network

import api.CacheRepository as AuthAPI
import api.CardsApi
import remote.RemoteApi as MainAPI
import retrofit2.Retrofit

object ApiServiceFactory {

    fun createAuthApi(retrofit: Retrofit): AuthAPI {
        return retrofit.create(AuthAPI::class.java)
    }

    fun createApiService(retrofit: Retrofit) = retrofit.create(CardsApi::class.java)

    fun createMainApi(retrofit: Retrofit): MainAPI {
        return retrofit.create(MainAPI::class.java)
    }
}
