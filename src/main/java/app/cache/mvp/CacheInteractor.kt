package app.cache.mvp

import android.os.Handler
import android.os.Looper
import dao.VideoCacheEntity
import dao.VideoCacheManager
import repository.BaseRepository

/**
 * Reads and writes the offline-video table through VideoCacheManager. After its own save or delete
 * the table is read again, so the callback always gets the current rows. The manager is shared
 * (the movie card and the download receiver use it too): results of calls this interactor did not
 * make are ignored.
 */
class CacheInteractor(private val cacheManager: VideoCacheManager) : BaseRepository.RepositoryListener {

    private var callback: CacheCallback? = null
    private var fetching = false
    private var writing = false

    fun setCallback(callback: CacheCallback?) {
        this.callback = callback
    }

    fun fetchCache() {
        fetching = true
        cacheManager.setListener(this)
        cacheManager.loadVideos()
    }

    fun saveCache(cacheEntity: VideoCacheEntity) {
        writing = true
        cacheManager.setListener(this)
        cacheManager.saveVideo(cacheEntity)
    }

    fun deleteCache(cacheEntity: VideoCacheEntity) {
        writing = true
        cacheManager.setListener(this)
        cacheManager.deleteVideo(cacheEntity)
    }

    override fun onResult(data: Any?) {
        if (data is List<*>) {
            if (!fetching) return
            fetching = false
            callback?.onCacheLoaded(ArrayList(data.filterIsInstance<VideoCacheEntity>()))
        } else {
            // A delete finished (no payload).
            onWriteDone()
        }
    }

    override fun onSaved() = onWriteDone()

    /** Writes report from a worker thread: the table is read again from the main thread. */
    private fun onWriteDone() {
        if (!writing) return
        writing = false
        Handler(Looper.getMainLooper()).post { fetchCache() }
    }

    override fun onError(e: Throwable) {
        if (!fetching && !writing) return
        fetching = false
        writing = false
        // Saves and deletes report from a worker thread; the callback touches views.
        Handler(Looper.getMainLooper()).post {
            val message = e.message
            if (message.isNullOrEmpty()) callback?.onCacheFailed(e) else callback?.onError(message)
        }
    }
}
