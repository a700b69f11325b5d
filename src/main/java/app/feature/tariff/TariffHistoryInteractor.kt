/*
 * Fetches the tariff history from the API on an io thread and delivers the result on the main
 * thread to one registered listener. Subscriptions live in a composite container. stop() clears it
 * for reuse; dispose() closes it until the next load creates a new one. setListener must be called
 * before loadHistory, because the error mapper takes the listener when the subscription is made.
 */
package app.feature.tariff

import api.AuthApi
import app.errors.ErrorHandler
import locator.ServiceLocator
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import uz.turontelecom.garratix.core.client.models.tariffHistory.HistoryTariffResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/** @noinspection ALL*/
class TariffHistoryInteractor {

    private val networkServiceUtil: ServiceLocator
    private val tariffApi: AuthApi?
    private var listener: TariffView? = null

    private var disposables: CompositeDisposable? = null

    constructor(networkServiceUtil: ServiceLocator) {
        this.networkServiceUtil = networkServiceUtil
        // This is taken once from the locator. When it is null, loadHistory does nothing and no
        // callback fires.
        tariffApi = networkServiceUtil[AuthApi::class.java]
    }


    fun dispose() {
        disposables?.run {
            if (!isDisposed)
                dispose()
        }
    }


    @Synchronized
    fun loadHistory() {
        // dispose() only calls dispose() while isDisposed is false; a later load swaps in a new container
        // whenever isDisposed returns true, so loading works again after dispose().
        if (disposables == null || disposables?.isDisposed == true)
            disposables = CompositeDisposable()

        tariffApi?.let {
            disposables?.add(
                it.tariffHistory()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(ErrorHandler(listener))
                    .subscribeWith(object :
                        DisposableSingleObserver<HistoryTariffResponse>() {
                        override fun onSuccess(pResponse: HistoryTariffResponse) {
                            if (pResponse.isSuccessfull) {
                                // Only a successful response with non-null data is forwarded as
                                // success. A failed one sends its message to onError.
                                if (null != pResponse.data)
                                    listener?.onSuccess(pResponse)
                            } else listener?.onError(pResponse.message)
                        }

                        // Upstream errors are already mapped above, so this runs only if that
                        // mapping throws or returns null.
                        override fun onError(pThrowable: Throwable) {
                            listener?.onError(pThrowable.localizedMessage)
                        }

                    })
            )
        }
    }

    fun stop() {
        disposables?.clear()
    }

    fun setListener(listener: TariffView) {
        this.listener = listener
    }

}
