package service

import retrofit2.Retrofit
import java.util.concurrent.ConcurrentHashMap

/**
 * Gives locator.ServiceLocator the Retrofit service for an interface (api.MovieApi, api.AuthApi,
 * api.ApiService, sh.GarratixApi, remote.ContentApi, app.api.MovieCardService), creating each once.
 */
open class ServiceResolver(private val retrofit: Retrofit) {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    open fun <T> resolve(service: Class<T>): T =
        services.getOrPut(service) { retrofit.create(service) as Any } as T
}
