package app.session

import locator.ServiceLocator
import remote.AuthApi
import uz.turontelecom.garratix.core.client.models.sessionDestroy.SessionResponse

class SessionInteractor(private val networkServiceUtil: ServiceLocator) {
    var view: SessionListener? = null
        private set
    private var disposables: yd.b? = null
    private val api: AuthApi?

    init {
        api = networkServiceUtil.get(AuthApi::class.java)
    }

    fun dispose() {
        if (disposables != null && !disposables!!.h()) disposables!!.dispose()
    }

    fun clear() {
        if (disposables != null) disposables!!.d()
    }

    @Synchronized
    fun destroySession(sessionId: String) {
        // Recreate the container when it is missing or already disposed
        if (disposables == null || disposables!!.h()) disposables = yd.b()
        // Without an AuthApi the call is skipped and the listener hears nothing.
        if (api != null) {
            val single = api!!.destroySession(sessionId)
                .f(pe.a_2.c())
                .c(wd.b.c())
            disposables?.a(single.g(object : ne.a_2<SessionResponse>() {
                override fun onSuccess(data: SessionResponse) {
                    // A successful reply with no message reports nothing, so the presenter's
                    // loading state is not ended.
                    if (data.isSuccessFull) {
                        if (data.message != null) view?.showMessage(data.message)
                    } else {
                        // A failed reply must carry a message; a null one throws here.
                        view?.showError(data.message!!)
                    }
                }

                override fun onError(e: Throwable) {
                    view?.showError(e.localizedMessage)
                }
            }))
        }
    }

    fun setListener(listener: SessionListener) {
        view = listener
    }
}
