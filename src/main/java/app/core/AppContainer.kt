/*
 * Holds one process-wide ExoPlayer download cache and its database provider in companion state.
 * init builds a SimpleCache with no eviction in a downloads folder. That folder sits under the
 * external files directory, or under the internal one when no external directory is available. The
 * downloadCache and databaseProvider getters assert non-null, so init must run first.
 */
package app.core

import android.content.Context

import java.io.File

import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider

class AppContainer {

    companion object {
        private var databaseProviderInstance: DatabaseProvider? = null
        private var cacheDirectory: File? = null
        private var downloadCacheInstance: Cache? = null

        fun init(context: Context) {
            // Repeated init calls keep the first cache instead of opening the same folder again.
            if (downloadCacheInstance == null) {
                downloadCacheInstance = SimpleCache(
                    File(resolveCacheDirectory(context), "downloads"),
                    NoOpCacheEvictor(),
                    createDatabaseProvider(context),
                )
            }
        }

        @JvmStatic
        val downloadCache: Cache
            get() = downloadCacheInstance!!

        @JvmStatic
        val databaseProvider: DatabaseProvider
            get() = databaseProviderInstance!!

        @Synchronized
        private fun createDatabaseProvider(context: Context): DatabaseProvider {
            // The provider is created once and then shared through the databaseProvider getter.
            if (databaseProviderInstance == null) {

                databaseProviderInstance = StandaloneDatabaseProvider(context)
            }

            return databaseProviderInstance!!
        }

        private fun resolveCacheDirectory(context: Context): File {
            if (cacheDirectory == null) {
                // getExternalFilesDir returns null when shared storage is unavailable, so the
                // app-private filesDir is used instead. The choice is cached for later calls.
                cacheDirectory = context.getExternalFilesDir(null) ?: context.filesDir
            }

            return cacheDirectory!!
        }
    }
}
