/*
 * Builds the HTTP stack: an OkHttp client with a cache, five-minute timeouts and two interceptors,
 * with Retrofit on top of it. The interceptor from createInterceptor adds device, locale, app and
 * session headers to each request, adds a device key for one device model, and resets the session
 * when the server answers 401. It is added before the logging interceptor, so logged requests
 * already carry these headers.
 */
package app.network

import app.data.prefs.Session
import com.chuckerteam.chucker.api.ChuckerInterceptor
import device.DeviceInfo
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit

object NetworkProvider {
    /**
     * Adds the device and session headers to every request and clears the session on HTTP 401.
     */
    private fun intercept(
        networkUtils: DeviceInfo,
        appCache: Session,
        chain: Interceptor.Chain
    ): Response {
        val originalRequest = chain.request()

        val requestBuilder = originalRequest.newBuilder()
            .addHeader("device-Id", networkUtils.getDeviceId())
            .addHeader("device-brand", networkUtils.getManufacturer())
            .addHeader("device-model", networkUtils.getModel())
            .addHeader("device-version", networkUtils.getSdkVersion())
            .addHeader("locale", appCache.language)
            .addHeader("app-version", "2.5.9")
            .addHeader("firebase-token", appCache.firebaseToken)
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .addHeader("type", "android")


        // For that model only, device-key is the lowercase hex MD5 of the device id with "-c"
        // appended.
        if (networkUtils.getModel().equals("youwei", ignoreCase = true)) {
            val md5 = md5Hex(networkUtils.getDeviceId() + "-c")
            requestBuilder.addHeader("device-key", md5)
        }

        val token = appCache.token
        // The token header is added only when the stored token is neither null nor empty.
        if (!token.isNullOrEmpty()) {
            requestBuilder.addHeader("garratix-token", appCache.token!!)
        }

        val response = chain.proceed(requestBuilder.build())

        // On a 401 the response still goes back to the caller unchanged; only the stored session
        // is cleared and marked as logged out.
        if (response.code == 401) {
            // Токен устарел, очищаем кеш
            appCache.setToken(null)
            appCache.user = null
            appCache.card = null
            appCache.setLoggedOut(true)
        }
        return response
    }


    fun md5Hex(input: String): String {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            val hashBytes = digest.digest(input.toByteArray(Charsets.UTF_8))
            StringBuilder().apply {
                for (byte in hashBytes) {
                    // Masking with 0xFF maps the signed byte to 0..255, and single-digit values
                    // get a leading zero. For example, byte -1 gives "ff" and 10 gives "0a", so
                    // the result has 32 characters.
                    val hex = Integer.toHexString(byte.toInt() and 0xFF)
                    if (hex.length < 2) append('0')
                    append(hex)
                }
            }.toString()
        } catch (e: NoSuchAlgorithmException) {
            // If MD5 is unavailable, the stack trace is printed and an empty string is returned.
            e.printStackTrace()
            ""
        }
    }

    fun buildHttpClient(
        cache: Cache,
        interceptor: Interceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor,
        chuckerInterceptor: ChuckerInterceptor
    ): OkHttpClient {
        return OkHttpClient()
            .newBuilder()
            .cache(cache)
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .addInterceptor(interceptor)
            .addInterceptor(httpLoggingInterceptor)
            .build()
    }

    fun createInterceptor(networkUtils: DeviceInfo,appCache : Session) : Interceptor {
        return Interceptor { chain ->
            intercept(networkUtils,appCache, chain)
        }
    }

    fun buildRetrofit(okHttpClient: OkHttpClient, gsonConverterFactory: GsonConverterFactory): Retrofit {
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(ApiConfig.baseUrl())
            .addConverterFactory(gsonConverterFactory)
            .build()
    }
}
