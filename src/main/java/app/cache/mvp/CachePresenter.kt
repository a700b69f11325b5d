/*
 * Drives a cached-video list: loadCache sets a loading flag, shows progress and asks the
 * interactor to fetch, and the interactor answers through the CacheCallback methods this presenter
 * registers in init. Each answer clears the view before showing entries or an error, and resets
 * the flag.
 */
package app.cache.mvp

import dao.VideoCacheEntity

class CachePresenter(private var view: CacheView, private var interactor: CacheInteractor) :
    CacheCallback {

    init {
        interactor.setCallback(this)
    }

    private var loading = false

    override fun onCacheLoaded(cacheEntities: ArrayList<VideoCacheEntity>) {
        view?.let { view ->
            view.clearCache()
            view.showCache(cacheEntities)
        }
        loading = false
    }

    @Synchronized
    fun addCache(cacheEntity: VideoCacheEntity) {
        interactor.saveCache(cacheEntity)
    }

    @Synchronized
    fun deleteCache(cacheEntity: VideoCacheEntity) {
        interactor.deleteCache(cacheEntity)
    }

    @Synchronized
    fun loadCache() {
        val view = this.view
        val interactor = this.interactor
        // While a fetch is pending, the loading flag makes repeated calls return without touching
        // the view or interactor.
        if (view == null || interactor == null || loading) return
        loading = true
        view.showLoading()
        interactor.fetchCache()
    }

    override fun onCacheFailed(throwable: Throwable) {
        view?.let { view ->
            view.clearCache()
            loading = false
            view.showError()
        }
    }

    override fun onError(message: String) {
        view?.let { view ->
            view.clearCache()
            view.showErrorMessage(message)
        }
        loading = false
    }
}
