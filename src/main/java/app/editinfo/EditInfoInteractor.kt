package app.editinfo

import api.AuthApi
import app.errors2.ErrorResponseMapper
import locator.ServiceLocator
import uz.turontelecom.garratix.core.client.models.edit_info.EditInfoResponse

class EditInfoInteractor(private val networkServiceUtil: ServiceLocator) {

    private val apiService: AuthApi?
    private var disposable: yd.b? = null

    var listener: EditInfoListener? = null

    fun cancel() {
        if (disposable != null && !disposable!!.h()) {
            disposable!!.dispose()
        }
    }

    init {
        apiService = networkServiceUtil[AuthApi::class.java]
    }

    @Synchronized
    fun loadEditInfo(name: String) {
        // A new container is made only when none exists or h() is true; otherwise the request
        // joins the current one.
        if (disposable == null || disposable!!.h()) {
            disposable = yd.b()
        }

        // If the locator returns no AuthApi, nothing is sent and the listener is never called.
        if (null != apiService) {
            val single: xd.r_2<EditInfoResponse> = apiService.editInfo(name)
                .f(pe.a_2.c())
                .c(wd.b.c())
                .d(ErrorResponseMapper(listener))

            disposable!!.a(
                single.g(
                    object : ne.a_2<EditInfoResponse>() {

                        override fun onSuccess(value: EditInfoResponse) {
                            EditInfoResponse::class.java.simpleName + " " + value
                            // The listener must still be non-null when the result arrives, or the
                            // !! throws.
                            listener!!.onInfo(value.message)
                        }

                        override fun onError(e: Throwable) {
                            Throwable::class.java.simpleName + " " + e
                            String::class.java.simpleName + " " + e.message
                            String::class.java.simpleName + " " + e.localizedMessage
                            Throwable::class.java.simpleName + " " + e.cause

                            listener!!.onWarning(e.toString())
                        }

                    })
            )
        }
    }

    fun clearRequests() {
        disposable?.d()
    }
}
