/*
 * Loads the home screen data and a channel's stream link through a MovieApi taken from the
 * ServiceLocator. Each request runs on the IO scheduler and delivers its result on the Android
 * main thread. Results go to the HomeListener set by setListener. Both load methods add their
 * subscription to one shared CompositeDisposable, which they recreate when it is missing or
 * disposed. cancel() drops pending requests but keeps that container, while dispose() ends it
 * until the next load.
 */
package home

import api.MovieApi
import app.errors.ErrorHandler as CallbackObserver
import locator.ServiceLocator
import app.prefs.AppPreferences
import uz.turontelecom.garratix.core.client.models.main.HomeResponse
import uz.turontelecom.garratix.core.client.models.tvLink.PlayVideoResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

@Suppress("unused")
class HomeInteractor(networkServiceUtil: ServiceLocator, preferencesUtil: AppPreferences) {

    private var listener : HomeListener? = null

    private val serviceLocator : ServiceLocator
    /**
     * Assigned once in init from the locator; when it is null, both load methods return without
     * making a request or calling the listener.
     */
    private var apiService : MovieApi? = null
    private var disposables: CompositeDisposable? = null

    private val TAG = "TTTMainInteractorImpl"

    init {
        this.serviceLocator = networkServiceUtil
        apiService = networkServiceUtil.get(MovieApi::class.java)
    }


    /**
     * After dispose(), the interactor stays usable because the next loadHome or loadVideo sees
     * isDisposed and creates a fresh container.
     */
    fun dispose() {
        if (disposables != null && !disposables!!.isDisposed) disposables!!.dispose()
    }

    fun getListener(): HomeListener? {
        return listener
    }

    /**
     * Synchronized so that two callers cannot both see a missing container and each install their
     * own, which would lose one subscription from later clearing.
     */
    @Synchronized
    fun loadHome() {
        // A new CompositeDisposable replaces a missing one or one whose isDisposed is true, so this request is added to
        // a container that dispose() would still act on.
        if (disposables == null || disposables!!.isDisposed) {
            disposables = CompositeDisposable()
        }
        if (apiService != null) {
            val disposable = apiService!!.getHome()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(CallbackObserver(listener))
                    .subscribeWith(object : DisposableSingleObserver<HomeResponse>() {
                        override fun onSuccess(response: HomeResponse) {
                            // With no listener set at delivery time, the response is dropped
                            // silently.
                            if (getListener() != null) getListener()!!.onHomeLoaded(response)
                        }

                        override fun onError(e: Throwable) {
                            if (getListener() != null) getListener()!!.onError(e.toString())
                        }
                    })
            disposables?.add(disposable)
        }
    }


    @Synchronized
    fun loadVideo(id : Int, hash : String) {
        if (disposables == null || disposables!!.isDisposed) {
            disposables = CompositeDisposable()
        }
        if (apiService != null) {
            // The hash is passed through unchanged; HomePresenter.requestStream builds it from the
            // id, the access token and fixed text.
            val disposable = apiService!!.getChannelStream(id, hash)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(CallbackObserver(listener))
                    .subscribeWith(object : DisposableSingleObserver<PlayVideoResponse>() {
                        override fun onSuccess(response: PlayVideoResponse) {
                            // A response without a url is reported through onError
                            // instead of reaching onLinkReady.
                            val url = response.data?.url
                            if (getListener() != null) {
                                if (url != null) getListener()!!.onLinkReady(url)
                                else getListener()!!.onError("Video url is missing")
                            }
                        }
                        override fun onError(e: Throwable) {
                            if (getListener() != null) getListener()!!.onError(e.toString())
                        }
                    })
            disposables?.add(disposable)
        }
    }


    fun cancel() {
        // Unlike dispose(), this calls clear() without checking isDisposed and keeps the same container.
        disposables?.clear()
    }

    fun setListener(listener: HomeListener) {
        this.listener = listener
    }

}
