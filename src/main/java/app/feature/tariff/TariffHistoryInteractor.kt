package app.feature.tariff

import api.AuthApi
import app.errors.ErrorHandler
import locator.ServiceLocator
import rx.disposable.OnceDisposableObserver
import uz.turontelecom.garratix.core.client.models.tariffHistory.HistoryTariffResponse

/** @noinspection ALL*/
class TariffHistoryInteractor {

    private val networkServiceUtil: ServiceLocator
    private val tariffApi: AuthApi?
    private var listener: TariffView? = null

    private var disposables: yd.b? = null

    constructor(networkServiceUtil: ServiceLocator) {
        this.networkServiceUtil = networkServiceUtil
        tariffApi = networkServiceUtil[AuthApi::class.java]
    }


    fun dispose() {
        disposables?.run {
            if (!h())
                dispose()
        }
    }


    @Synchronized
    fun loadHistory() {
        // dispose() only calls dispose() while h() is false; a later load swaps in a new container
        // whenever h() returns true, so loading works again after dispose().
        if (disposables == null || disposables?.h() == true)
            disposables = yd.b()

        // Without an AuthApi from the locator, nothing is requested and no listener callback ever
        // fires.
        tariffApi?.let {
            disposables?.a(
                it.tariffHistory()
                    .f(pe.a_2.c())
                    .c(wd.b.c())
                    .d(ErrorHandler(listener))
                    .g(object :
                        OnceDisposableObserver<HistoryTariffResponse>() {
                        override fun onSuccess(pResponse: HistoryTariffResponse) {
                            // A successful response with null data reaches neither onSuccess nor
                            // onError.
                            if (pResponse.isSuccessfull) {
                                if (null != pResponse.data)
                                    listener?.onSuccess(pResponse)
                            } else listener?.onError(pResponse.message)
                        }

                        override fun onError(pThrowable: Throwable) {
                            listener?.onError(pThrowable.localizedMessage)
                        }

                    })
            )
        }
    }

    fun stop() {
        disposables?.d()
    }

    fun setListener(listener: TariffView) {
        this.listener = listener
    }

}
