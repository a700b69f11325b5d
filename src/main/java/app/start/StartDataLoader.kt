package app.start

import app.errors.ErrorHandler
import sh.MovieApi
import uz.turontelecom.core.models.start.ResponseData
import locator.ServiceLocator

class StartDataLoader constructor(private val networkServiceUtil: ServiceLocator) {
    /**
     * api is resolved once. When it is null, loadStartData does nothing.
     */
    private var api: MovieApi? = networkServiceUtil.get(MovieApi::class.java)
    private var disposable: yd.b? = null

    private var listener: StartListener? = null

    @Synchronized
    fun loadStartData(version: Int) {
        if (disposable == null || disposable!!.h()) {
            disposable = yd.b()
        }
        if (api != null) {
            val single = api!!.getStartData(version)
                    .f(pe.a_2.c())
                    .c(wd.b.c())
                    .d(ErrorHandler(listener))
            disposable?.a(single.g(object : ne.a_2<ResponseData>() {
                override fun onSuccess(data: ResponseData?) {
                    if (data != null) {
                        getListener()?.onDataLoaded(data)
                        "onSuccess: " + data.data?.status
                    } else {
                        // A null body is reported as onFailure(null).
                        getListener()?.onFailure(null)
                    }
                }

                override fun onError(e: Throwable) {
                    val message = e.message
                    // Errors with a null message are dropped, so the listener hears nothing.
                    if (message != null) {
                        getListener()?.onError(message)
                    }
                }
            }))
        }
    }

    fun cancelRequest() {
        if (disposable != null && !disposable!!.h()) {
            disposable!!.dispose()
        }
    }

    fun clearRequests() {
        disposable?.d()
    }

    fun setListener(listener: StartListener?) {
        this.listener = listener
    }

    fun getListener(): StartListener? {
        return listener
    }

}
