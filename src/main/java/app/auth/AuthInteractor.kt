/*
 * Runs the user-profile and logout requests through an AuthApi taken once from the ServiceLocator,
 * with network work on the io scheduler and results delivered on the Android main thread. Every
 * outcome goes to the single AuthListener given to setListener, which must be set before a
 * response arrives because the callbacks use it with !!. Request subscriptions are gathered in a
 * CompositeDisposable that is created on first use; clear cancels them but keeps it usable, while
 * disposeIfActive ends it.
 */
package app.auth

import api.AuthApi
import locator.ServiceLocator
import network.ResponseObserver
import uz.turontelecom.garratix.core.client.models.getMe1.GetMeResponce1
import uz.turontelecom.garratix.core.client.models.logOut.ResponseLogOut
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class AuthInteractor(networkServiceUtil: ServiceLocator) {

    private var networkService: ServiceLocator = networkServiceUtil
    private var disposables: CompositeDisposable? = null
    /**
     * Looked up once in init; if it is null, every request call is skipped through the safe calls
     * and no listener method fires.
     */
    private var authApi: AuthApi? = null
    private var listener: AuthListener? = null


    init {
        authApi = networkService.get(AuthApi::class.java)
    }

    fun disposeIfActive() {
        // Does nothing when no container exists or isDisposed already returns true.
        if (disposables != null && !disposables!!.isDisposed)
            disposables!!.dispose()
    }

    fun getListener(): AuthListener? {
        return listener
    }

    /**
     * Synchronized with logout on the same instance, so the check and replacement of the container
     * cannot interleave.
     */
    @Synchronized
    fun login(token: String) {

        // A new container replaces one for which isDisposed returns true, so requests still work after
        // disposeIfActive.
        if (disposables == null || disposables!!.isDisposed)
            disposables = CompositeDisposable()

        authApi?.getMe(token)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.onErrorReturn(ResponseObserver(listener))
            ?.subscribeWith(object : DisposableSingleObserver<GetMeResponce1>() {
                override fun onSuccess(responce: GetMeResponce1) {
                    "${GetMeResponce1::class.java.simpleName} $responce"

                    listener!!.onUserLoaded( responce.data)
                }

                override fun onError(e: Throwable) {
                    "${Throwable::class.java.simpleName} $e"
                    "${String::class.java.simpleName} ${e.message}"
                    "${String::class.java.simpleName} ${e.localizedMessage}"
                    "${Throwable::class.java.simpleName} ${e.cause}"

                    listener!!.onError(e.toString())
                }
            })?.let { disposables!!.add(it) }
    }

    @Synchronized
    fun logout(token: String) {

        if (disposables == null || disposables!!.isDisposed)
            disposables = CompositeDisposable()

        authApi?.logOut()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : DisposableSingleObserver<ResponseLogOut>() {
                override fun onSuccess(responce: ResponseLogOut) {

                    listener!!.onLoggedOut(responce.message)
                }

                override fun onError(e: Throwable) {

                    listener!!.onError(e.toString())
                }
            })?.let { disposables!!.add(it) }
    }

    /**
     * Unlike disposeIfActive, this leaves the container open, so later requests are added to the
     * same one.
     */
    fun clear() {
        disposables?.clear()
    }

    fun setListener(listener: AuthListener) {
        this.listener = listener
    }
}
