package app.core

import android.content.Context

import java.io.File

import com.google.android.exoplayer2.upstream.cache.Cache as a_2
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor as r_2
import com.google.android.exoplayer2.upstream.cache.SimpleCache as t_2

import com.google.android.exoplayer2.database.DatabaseProvider as b
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider as c_2

class AppContainer {

    companion object {
        private var httpClientInstance: b? = null
        private var cacheDirectory: File? = null
        private var downloadCacheInstance: a_2? = null

        fun init(context: Context) {
            // Only the first call builds the cache; later calls keep it whatever context they
            // pass.
            if (downloadCacheInstance == null) {
                downloadCacheInstance = t_2(
                    File(resolveCacheDirectory(context), "downloads"),
                    r_2(),
                    createHttpClient(context),
                )
            }
        }

        /**
         * Throws if read before init has run.
         */
        @JvmStatic
        val downloadCache: a_2
            get() = downloadCacheInstance!!

        @JvmStatic
        val httpClient: b
            get() = httpClientInstance!!

        /**
         * Built once and reused by every caller.
         */
        @Synchronized
        private fun createHttpClient(context: Context): b {
            if (httpClientInstance == null) {

                httpClientInstance = c_2(context)
            }

            return httpClientInstance!!
        }

        private fun resolveCacheDirectory(context: Context): File {
            if (cacheDirectory == null) {
                // getExternalFilesDir returns null when external storage is unavailable, so
                // internal storage is used instead.
                cacheDirectory = context.getExternalFilesDir(null) ?: context.filesDir
            }

            return cacheDirectory!!
        }
    }
}
