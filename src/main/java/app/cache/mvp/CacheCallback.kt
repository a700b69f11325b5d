package app.cache.mvp

import dao.VideoCacheEntity

/** Results of CacheInteractor's work, on the main thread. */
interface CacheCallback {
    fun onCacheLoaded(cacheEntities: ArrayList<VideoCacheEntity>)
    fun onCacheFailed(throwable: Throwable)
    fun onError(message: String)
}
