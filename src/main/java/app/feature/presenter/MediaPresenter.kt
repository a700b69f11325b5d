/*
 * Connects the list screen to MediaInteractor. Each request method shows loading and forwards the
 * call, and the DetailView callbacks hide loading and pass results to the ListView. It registers
 * itself as the interactor's view at construction. It also keeps the paging and sort state for
 * season data: page starts at 1, increases with each delivered batch, and goes back to 1 when the
 * order flips or history is saved.
 */
package app.feature.presenter

import app.prefs.AppPreferences
import app.ui2.HashUtil
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1
import uz.turontelecom.garratix.core.client.models.seasons.SeasonModuleResponse

class MediaPresenter(
    private var view: ListView,
    private var interactor: MediaInteractor,
    private var preferencesUtil: AppPreferences
) : DetailView {
    private var ascOrder = "asc"

    private var descOrder = "desc"

    private var page = 1
    private var ascending = true
    /**
     * The season files and modules requests both use this; for example, ascending true gives
     * "asc".
     */
    private fun getSortOrder(): String {
        return if (ascending) ascOrder else descOrder
    }

    init {
        interactor.setView(this)
    }

    override fun onHistorySaved(`object`: Any?) {
        // After saving history the list restarts from page one, so the episodes are loaded again.
        reloadFirstPage()
    }

    override fun onDownloadLink(result: String?, id: Int) {
        view.hideLoading()
        view.startDownload(result, id)
    }

    @Synchronized
    fun requestPlayVideo(id: Int, type: String) {
        view.showLoading()
        // The key joins id, type, the access token and a fixed suffix with no separators; the
        // download key below leaves out type.
        val key = "" + id + type + preferencesUtil.getAccessToken() + "HASH_SALT"
        val hash = HashUtil.hash(key)
        interactor.requestPlayVideo(id, type, hash)
    }

    override fun onError(msg: String?) {
        view.hideLoading()
        view.showMessage(msg)
    }

    fun cancelRequests() {
        view.hideLoading()
        interactor.cancel()
    }

    override fun showFiles(data: ArrayList<File1>) {
        view.showFilesList(data)
        view.hideLoading()
        // The page advances only after a batch arrives, so the next loadSeasonData asks for the
        // following page; with page 1, the first showFiles makes it 2.
        page++
    }

    @Synchronized
    fun requestDownloadLink(id: Int) {
        view.showLoading()
        val key = "" + id + preferencesUtil.getAccessToken() + "HASH_SALT"
        val hash = HashUtil.hash(key)
        interactor.requestDownloadLink(id, hash)
    }

    override fun onDownloadRejected(msg: String?, result: Boolean) {
        view.hideLoading()
        view.showDownloadRejected(msg, result)
    }

    override fun onFailure(t: Throwable?) {
        // Any failure adds the no-connection view.
        view.hideLoading()
        view.showNoConnection()
    }

    fun clearDisposables() {
        interactor.clearDisposables()
    }

    /** The screen is going away: running requests are cancelled. */
    fun detachView() {
        interactor.cancel()
    }

    @Synchronized
    fun loadSeasonData(seasonId: Int, moduleId: Int) {
        view.showLoading()
        interactor.loadSeasonData(seasonId, moduleId, preferencesUtil.getUserId(), getSortOrder(), page)
    }

    @Synchronized
    fun loadSeasonModule(seasonId: Int) {
        view.showLoading()
        interactor.loadSeasonModule(seasonId, getSortOrder())
    }


    /**
     * Nothing is loaded here; the view's onRetry is expected to start the new request for page 1.
     */
    fun reloadFirstPage() {
        page = 1
        view.clearEpisodes()
        view.onRetry()
    }

    override fun onResult(data: Any) {
        view.hideLoading()
        // Other result types only hide loading.
        if (data is SeasonModuleResponse) {
            view.showSeasons(data.data)
        }
    }

    override fun onPlayLink(url: String, type: String, lastPosition: Long) {
        view.hideLoading()
        view.playEpisode(url, type, lastPosition)
    }

    @Synchronized
    fun saveHistory(seasonId: Int, episodeId: Int, position: Int, duration: Int) {
        view.showLoading()
        interactor.saveHistory(seasonId, episodeId, position, duration)
    }



    /**
     * The next request uses the other order and starts again from page 1.
     */
    fun toggleSortOrder() {
        ascending = !ascending
        reloadFirstPage()
    }

    fun isAscending(): Boolean {
        return ascending
    }

    fun resetPageNumber() {
        page = 1
    }
}
