/*
 * Joins a StartView to StartDataLoader. The init block registers the presenter as the loader's
 * listener. refresh starts a load, and the callbacks save the VPN flag in AppPreferences and pass
 * the status to the view. stopLoading only clears pending requests, while onDetach disposes them.
 */
package app.start

import app.prefs.AppPreferences
import uz.turontelecom.core.models.start.ResponseData
import app.prefs2.VersionPreferences

open class StartPresenter(private val view: StartView?, private val loader: StartDataLoader?, private val preferencesUtil: AppPreferences) : StartListener {


    init {
        this.loader?.setListener(this)
    }


    fun stopLoading() {
        loader?.clearRequests()
    }

    @Synchronized
    fun refresh() {
        try {
            loader?.loadStartData(259)
            // The version is stored as soon as the request is started, not when it succeeds.
            VersionPreferences.getInstance().setAppVersion("259")
        } catch (e: Exception) {
        }
    }

    fun onDetach() {
        loader?.cancelRequest()
    }

    override fun onFailure(e: Throwable?) {
        view?.showFailure()
    }


    override fun onDataLoaded(data: Any?) {
        if (data != null && data is ResponseData) {
            // The VPN flag is saved before onStatusLoaded runs.
            val data1 = data.data!!.isVpn!!
            preferencesUtil.setVpnEnabled(data1)
            getView()?.onStatusLoaded(data.data!!.status!!)
        }
    }

    override fun onError(s: String?) {
        if (s != null) {
            getView()?.showError(s)
        }
    }

    fun getView(): StartView? {
        return view
    }

    fun getPreferencesUtil(): AppPreferences {
        return preferencesUtil
    }
}
