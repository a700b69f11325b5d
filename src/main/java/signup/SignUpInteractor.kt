/*
 * Sends sign-up requests through an AuthApi service taken from the locator and reports results to
 * one listener. Each request subscribes on the io scheduler and delivers on the Android main
 * thread. Subscriptions are kept in a CompositeDisposable: cancel clears it so it stays usable,
 * while disposeRequest ends it and the next signUp creates a new one. Results arriving before a
 * listener is set are dropped.
 */
package signup

import api.AuthApi
import locator.ServiceLocator
import uz.turontelecom.garratix.core.client.models.signUp.SignUp
import uz.turontelecom.core.models.start.ResponseData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class SignUpInteractor(private val networkServiceUtil: ServiceLocator) {

    // Holds the subscriptions of pending requests
    private var disposable: CompositeDisposable? = null

    private var listener: SignUpListener? = null

    fun getListener(): SignUpListener? = listener

    fun setListener(listener: SignUpListener) {
        this.listener = listener
    }

    /**
     * Resolved once at construction; if it is null, signUp returns without sending anything.
     */
    private val apiService = networkServiceUtil.get(AuthApi::class.java)

    /**
     * A disposed container cannot take new work, which is why signUp replaces it when isDisposed
     * is true.
     */
    fun disposeRequest() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    /**
     * clear cancels pending requests but keeps the container usable for later calls.
     */
    fun cancel() {
        if (disposable != null) {
            disposable!!.clear()
        }
    }

    @Synchronized
    fun signUp(userData: SignUp) {
        // A new CompositeDisposable is created when there is none or isDisposed returns true. Otherwise this request is
        // added to the existing one.
        if (disposable == null || disposable!!.isDisposed) {
            disposable = CompositeDisposable()
        }
        if (apiService == null) return
        val request = apiService.signUp(userData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        disposable?.add(request.subscribeWith(object : DisposableSingleObserver<ResponseData>() {
            override fun onSuccess(startResponse: ResponseData) {
                // A response with a status goes to onStartLoaded, and a message is forwarded on
                // its own, so one response can trigger both callbacks, one of them, or neither.
                if (startResponse.data?.status != null) {
                    listener?.onStartLoaded(startResponse)
                }
                startResponse.message?.let { listener?.onMessage(it) }
            }

            override fun onError(e: Throwable) {
                // Errors that carry no message never reach the listener.
                if (e.message != null) {
                    listener?.onError(e.message!!)
                }
            }
        }))
    }


}
