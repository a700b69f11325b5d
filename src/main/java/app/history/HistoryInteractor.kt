package app.history

import api.MovieApi
import app.errors.CallbackObserver
import locator.ServiceLocator
import app.prefs.AppPreferences
import uz.turontelecom.garratix.core.client.models.history.HistoryResponse

class HistoryInteractor {
    private val networkServiceUtil: ServiceLocator
    private val apiService: MovieApi?
    private var disposables: yd.b? = null
    private var listener: MoviesView? = null

    constructor(networkServiceUtil: ServiceLocator, preferencesUtil: AppPreferences) {
        this.networkServiceUtil = networkServiceUtil
        apiService = networkServiceUtil.get(MovieApi::class.java)
    }

    fun dispose() {
        if (disposables != null && !disposables!!.h()) {
            disposables!!.dispose()
        }
    }

    @Synchronized
    fun loadHistory(page: Int) {
        // A new container replaces a missing one or one for which h() is true; dispose() only acts
        // while h() is false.
        if (disposables == null || disposables!!.h()) {
            disposables = yd.b()
        }
        // Without a MovieApi from the locator, no request is made and the listener hears nothing.
        if (apiService != null) {
            disposables!!.a(
                apiService.getHistory(page)
                    .f(pe.a_2.c())
                    .c(wd.b.c())
                    .d(CallbackObserver(listener))
                    .g(object : ne.a_2<HistoryResponse>() {
                        @Override
                        override fun onSuccess(response: HistoryResponse) {
                            // setListener must be called before loading, because both callbacks
                            // dereference the listener with !!.
                            listener!!.onDataLoaded(response.data)
                        }

                        @Override
                        override fun onError(e: Throwable) {
                            listener!!.onError(e.toString())
                        }
                    })
            )
        }
    }

    fun clearDisposables() {
        if (disposables != null) {
            disposables!!.d()
        }
    }

    fun setListener(listener: MoviesView) {
        this.listener = listener
    }
}
