/*
 * Sends a name edit through the AuthApi service taken from the ServiceLocator, running the call on
 * the io scheduler and delivering the result to the listener on the Android main thread. Each
 * request's observer is held in a CompositeDisposable: cancel disposes it until the next load
 * makes a new one, while clearRequests drops pending requests but keeps the container usable.
 * Failures go through ErrorResponseMapper via onErrorReturn, so onError sees only what escapes
 * that mapping. The listener must be set before loading, since it is handed to the mapper and
 * dereferenced with !! in the callbacks.
 */
package app.editinfo

import api.AuthApi
import app.errors2.ErrorResponseMapper
import locator.ServiceLocator
import uz.turontelecom.garratix.core.client.models.edit_info.EditInfoResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class EditInfoInteractor(private val networkServiceUtil: ServiceLocator) {

    private val apiService: AuthApi?
    private var disposable: CompositeDisposable? = null

    var listener: EditInfoListener? = null

    fun cancel() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    init {
        // If the locator yields null, loadEditInfo skips the request entirely.
        apiService = networkServiceUtil[AuthApi::class.java]
    }

    /**
     * Synchronized so concurrent calls cannot race while checking or replacing the container.
     */
    @Synchronized
    fun loadEditInfo(name: String) {
        // A new container is made only when none exists or isDisposed is true; otherwise the request
        // joins the current one.
        if (disposable == null || disposable!!.isDisposed) {
            disposable = CompositeDisposable()
        }

        if (null != apiService) {
            val single: Single<EditInfoResponse> = apiService.editInfo(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(ErrorResponseMapper(listener))

            disposable!!.add(
                single.subscribeWith(
                    object : DisposableSingleObserver<EditInfoResponse>() {

                        override fun onSuccess(value: EditInfoResponse) {
                            EditInfoResponse::class.java.simpleName + " " + value
                            listener!!.onInfo(value.message)
                        }

                        override fun onError(e: Throwable) {
                            Throwable::class.java.simpleName + " " + e
                            String::class.java.simpleName + " " + e.message
                            String::class.java.simpleName + " " + e.localizedMessage
                            Throwable::class.java.simpleName + " " + e.cause

                            // Errors reach the listener only as onWarning, with the throwable's
                            // toString.
                            listener!!.onWarning(e.toString())
                        }

                    })
            )
        }
    }

    fun clearRequests() {
        disposable?.clear()
    }
}
