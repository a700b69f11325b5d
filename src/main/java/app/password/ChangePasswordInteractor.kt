/*
 * Sends a password change request through an API looked up from the service locator and reports
 * the outcome to a single listener. The call runs on the io scheduler, and its result arrives on
 * the Android main thread, where onSuccess or onError passes it to the listener given to
 * setListener. Each subscription goes into a shared CompositeDisposable. cancel disposes that
 * container, clearRequests only clears it, and the next changePassword creates a new one when
 * needed.
 */
package app.password

import api.AuthApi
import locator.ServiceLocator
import uz.turontelecom.garratix.core.client.models.ChangePassword
import uz.turontelecom.garratix.core.client.models.UserResetResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class ChangePasswordInteractor(private val networkServiceUtil: ServiceLocator) {

    /**
     * Null when the locator has no AuthApi; changePassword then sends nothing and no callback
     * fires.
     */
    private val apiService: AuthApi? = networkServiceUtil.get(AuthApi::class.java)

    private var disposables: CompositeDisposable? = null
    /**
     * Set by setListener; a result that arrives before a listener is set is dropped.
     */
    private var listener: ChangePasswordListener? = null

    fun cancel() {
        // Disposal runs only when a container exists and isDisposed returns false.
        if (disposables != null && !disposables!!.isDisposed)
            disposables!!.dispose()
    }

    @Synchronized
    fun changePassword(changePassword: ChangePassword) {
        // A fresh container replaces one that is missing or reports isDisposed as true, so a request
        // after cancel() still subscribes. Synchronized guards this replacement.
        if (disposables == null || disposables!!.isDisposed)
            disposables = CompositeDisposable()

        if (apiService != null) {
            disposables?.add(
                apiService.changePassword(changePassword)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<UserResetResponse>() {
                        override fun onSuccess(response: UserResetResponse?) {
                            // A null response produces no callback, so the caller is told neither
                            // success nor error.
                            if (null != listener && response != null) {
                                listener!!.onSuccess(response)
                            }
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            if (null != listener) {
                                listener!!.onError(e.message)
                            }
                        }
                    })
            )
        }
    }

    /**
     * Unlike cancel, clear keeps the container usable, so later requests are added to the same
     * one.
     */
    fun clearRequests() {
        if (disposables != null) {
            disposables!!.clear()
        }
    }

    fun setListener(listener: ChangePasswordListener) {
        this.listener = listener
    }


}
