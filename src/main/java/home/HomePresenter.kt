/*
 * Connects a HomeView to a HomeInteractor and registers itself as the interactor's listener on
 * construction. Each request first shows the loading indicator, and every listener callback hides
 * it again. preferencesUtil is lateinit and must be assigned before requestStream runs.
 */
package home

import app.ui2.HashUtil
import app.prefs.AppPreferences
import uz.turontelecom.garratix.core.client.models.main.HomeResponse

class HomePresenter(private val view: HomeView, private var interactor: HomeInteractor?) : HomeListener {

    lateinit var preferencesUtil: AppPreferences

    private val TAG = "TTTMainPresenterImpl"

    init {
        this.interactor?.setListener(this)
    }

    fun onDestroy() {
        view.hideLoading()
        interactor?.dispose()
    }

    fun stop() {
        interactor?.cancel()
    }

    fun start(){
        view.initViews()
        loadHome()
    }


    @Synchronized
    fun requestStream(id : Int){
        view.showLoading()
        val accessToken = preferencesUtil.getAccessToken()
        // Signature sent along with the stream link request
        val data = (id).toString() + "hls" + accessToken + "HASH_SALT_PLACEHOLDER"
        // The hash input is the id, then "hls", then the stored access token, then the constant,
        // in that order; for id 12 the string begins "12hls".
        val hash = HashUtil.hash(data)
        interactor?.loadVideo(id, hash)
    }



    @Synchronized
    fun loadHome() {
        view.showLoading()
        interactor?.loadHome()
    }


    override fun onHomeLoaded(response: Any?) {
        // A response that is not a HomeResponse skips the list update but still hides the loading
        // indicator.
        if (response is HomeResponse){
            val home = response.data
            view.showHomeList(home)
        }
        view.hideLoading()
    }




    override fun onLinkReady(url: String) {
        view.hideLoading()
        view.onLinkClick(url)
    }




    override fun onError(message: String) {
        view.hideLoading()
        view.showError(message)
    }


    override fun onLoadFailed(e: Throwable) {
        view.hideLoading()
        // A failed load shows the no-connection view rather than an error message.
        view.showNoConnection()
    }

}
