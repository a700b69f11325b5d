/*
 * Sends the detail screen's media requests through ApiService and passes each result to the
 * DetailView set by setView. The requests cover play links, download links, link checks, season
 * files, season modules and watch history. Each request runs on the io scheduler and is observed
 * on the main thread. All subscriptions share one CompositeDisposable, which a request recreates
 * when it is null or disposed. cancel disposes that container, while clearDisposables only empties
 * it. A download-link result is not passed on directly: it goes through isLinkAvailable, which
 * reports only after both the link check and a 2000 ms delay have finished.
 */
package app.feature.presenter

import android.content.Context
import android.os.Handler
import api.ApiService
import app.errors.CallbackObserver
import locator.ServiceLocator
import app.prefs.AppPreferences
import app.ui2.HashUtil
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.history.SaveHistoryResponse
import uz.turontelecom.garratix.core.client.models.seasons.SeasonModuleResponse
import uz.turontelecom.garratix.core.client.models.seasons.seasonData.SeasonDataResponse
import uz.turontelecom.garratix.core.client.models.tvLink.PlayVideoResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class MediaInteractor(
    private val networkServiceUtil: ServiceLocator,
    preferencesUtil: AppPreferences,
    private val context: Context,
) {
    /**
     * Every callback reads the view with a safe call at delivery time, so results that arrive
     * while it is null are dropped.
     */
    private var view: DetailView? = null
    /**
     * Looked up once at construction; when it is null, every request method returns without
     * calling the server or telling the view.
     */
    private var apiService: ApiService?
    private var disposable: CompositeDisposable? = null
    protected lateinit var hasher: HashUtil

    init {
        apiService = networkServiceUtil.get(ApiService::class.java)
    }

    fun cancel() {
        // Disposes only when isDisposed returns false; later requests build a new container when isDisposed
        // returns true.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    @Synchronized
    fun requestDownloadLink(id: Int, hash: String) {
        // Without recreating the container, a request made after cancel would be disposed the
        // moment it was added, because a disposed CompositeDisposable disposes anything added to
        // it.
        if (disposable == null || disposable!!.isDisposed) {
            disposable = CompositeDisposable()
        }

        if (apiService != null) {
            val single = apiService!!.getDownloadLink(id, hash)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(CallbackObserver<PlayVideoResponse>(view))


            // Adding the observer to the shared container lets cancel and clearDisposables stop
            // its callbacks.
            disposable?.add(single.subscribeWith(object : DisposableSingleObserver<PlayVideoResponse>() {
                override fun onSuccess(playVideoResponse: PlayVideoResponse) {
                    // When the response has no data, nothing is sent to the view.
                    if (playVideoResponse.data != null) {
                        // The view does not get the link yet; it is checked first, and the outcome
                        // arrives later as onDownloadLink or onDownloadRejected.
                        isLinkAvailable(playVideoResponse.data.downloadLink, id)
                    }
                }

                override fun onError(e: Throwable) {
                    // Errors here go through onDownloadRejected with false, not through onError.
                    view?.onDownloadRejected(e.toString(), false)
                }
            }))
        }
    }

    fun requestPlayVideo(id: Int, type: String, hash: String) {
        if (disposable == null || disposable!!.isDisposed) {
            disposable = CompositeDisposable()
        }

        if (apiService != null) {
            val single = apiService!!.getPlayLink(id, type, hash)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(CallbackObserver<PlayVideoResponse>(view))


            disposable?.add(single.subscribeWith(object : DisposableSingleObserver<PlayVideoResponse>() {
                override fun onSuccess(playVideoResponse: PlayVideoResponse) {
                    playVideoResponse.toString()
                    if (view != null) {
                        // A response without data goes to onError with the server's message
                        // instead of a play link.
                        if (playVideoResponse.data == null) {
                            view?.onError(playVideoResponse.message)
                            return
                        }
                        // The !! calls require url, type and lastPosition to be non-null; a
                        // missing field throws inside onSuccess.
                        view?.onPlayLink(
                            playVideoResponse.data.url!!,
                            playVideoResponse.data.type!!,
                            playVideoResponse.data.lastPosition!!
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    view?.onError(e.toString())
                }
            }))
        }
    }

    /**
     * The result reaches the view no earlier than 2000 ms and only once the check has finished:
     * onDownloadLink with the link if the check did not fail, otherwise onDownloadRejected with the cancel message and true.
     */
    fun isLinkAvailable(link: String?, value: Int): Boolean {
        if (disposable == null || disposable!!.isDisposed) {
            disposable = CompositeDisposable()
        }
        // These locals are shared by the two observer callbacks and the delayed runnable.
        // Whichever finishes second sees the other's flag and calls report, so report runs once.
        // For example, if the check ends at 500 ms, the runnable reports at 2000 ms; if it ends at
        // 3000 ms, onSuccess or onError reports then.
        var res = true
        var done = false
        var delayPassed = false
        if (apiService != null) {
            // The !! means a null link passed in from requestDownloadLink throws here.
            val single = apiService!!.checkLink(link!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(CallbackObserver<okhttp3.ResponseBody>(view))

            // res is read when report runs, so a failure already recorded by onError leads to the
            // rejection branch.
            fun report() {
                if (res) {
                    view?.onDownloadLink(link, value)
                } else {
                    view?.onDownloadRejected(context.resources.getString(R.string.download_cancelled_movie), true)
                }
            }

            disposable?.add(single.subscribeWith(object : DisposableSingleObserver<okhttp3.ResponseBody>() {
                override fun onSuccess(responseBody: okhttp3.ResponseBody) {
                    // Only a failure matters here.
                    done = true
                    if (delayPassed) report()
                }

                override fun onError(e: Throwable) {
                    res = false
                    done = true
                    if (delayPassed) report()
                }
            }))

            // Reports the outcome after the delay if the check has finished; otherwise the check reports it.
            Handler().postDelayed({
                delayPassed = true
                if (done) report()

            }, 2000)
        }

        // Both callbacks run later on the main thread, so this value is read before the check's
        // outcome is known; that outcome reaches the view only through report.
        return res
    }

    /**
     * The sort and page values are sent to the server unchanged, and the returned files go to
     * showFiles.
     */
    fun loadSeasonData(seasonId: Int, moduleId: Int, userId: Long, sort: String, page: Int) {
        if (disposable == null || disposable!!.isDisposed) {
            disposable = CompositeDisposable()
        }
        if (apiService != null) {
            val single = apiService!!
                .getSeasonData(seasonId, moduleId, userId, sort, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(CallbackObserver<SeasonDataResponse>(view))
            disposable?.add(single.subscribeWith(object : DisposableSingleObserver<SeasonDataResponse>() {
                override fun onSuccess(response: SeasonDataResponse) {
                    view?.showFiles(response.data)
                }

                override fun onError(e: Throwable) {
                    view?.onError(e.toString())
                }
            }))
        }
    }

    @Synchronized
    fun loadSeasonModule(seasonId: Int, order: String) {
        if (disposable == null || disposable!!.isDisposed) {
            disposable = CompositeDisposable()
        }
        if (apiService != null) {
            val single = apiService!!
                .getSeasonModules(seasonId, order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(CallbackObserver<SeasonModuleResponse>(view))
            disposable?.add(single.subscribeWith(object : DisposableSingleObserver<SeasonModuleResponse>() {
                override fun onSuccess(seasonModuleResponse: SeasonModuleResponse) {
                    view?.onResult(seasonModuleResponse)
                }

                override fun onError(e: Throwable) {
                    view?.onError(e.toString())
                }
            }))
        }
    }


    /**
     * Clearing disposes the current subscriptions but keeps the container open. Later requests
     * then reuse it instead of creating a new one, unlike after cancel.
     */
    fun clearDisposables() {
        disposable?.clear()
    }

    @Synchronized
    fun saveHistory(seasonId: Int, episodeId: Int, position: Int, duration: Int) {
        if (disposable == null || disposable!!.isDisposed) {
            disposable = CompositeDisposable()
        }
        if (apiService != null) {
            val single = apiService!!.saveHistory(seasonId, episodeId, position, duration)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(CallbackObserver<SaveHistoryResponse>(view))

            disposable?.add(single.subscribeWith(object : DisposableSingleObserver<SaveHistoryResponse>() {
                override fun onSuccess(response: SaveHistoryResponse) {
                    view?.onHistorySaved(response)
                }

                override fun onError(e: Throwable) {
                    // This handler passes localizedMessage, while the other handlers pass
                    // toString().
                    view?.onError(e.localizedMessage)
                }
            }))
        }
    }

    /**
     * MediaPresenter calls this from its init block and passes itself.
     */
    fun setView(movieMovieCardDetailView: DetailView?) {
        view = movieMovieCardDetailView
    }
}
