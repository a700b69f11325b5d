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

/**
 * Every request adds its subscription to one shared container, and results go to the view, which
 * may be null.
 */
class MediaInteractor(
    private val networkServiceUtil: ServiceLocator,
    preferencesUtil: AppPreferences,
    private val context: Context,
) {
    private var view: DetailView? = null
    private var apiService: ApiService?
    private var disposable: yd.b? = null
    protected lateinit var hasher: HashUtil

    init {
        apiService = networkServiceUtil.get(ApiService::class.java)
    }

    fun cancel() {
        // Disposes only when h() returns false; later requests build a new container when h()
        // returns true.
        if (disposable != null && !disposable!!.h()) {
            disposable!!.dispose()
        }
    }

    @Synchronized
    fun requestDownloadLink(id: Int, hash: String) {
        if (disposable == null || disposable!!.h()) {
            disposable = yd.b()
        }

        if (apiService != null) {
            val single = apiService!!.getDownloadLink(id, hash)
                .f(pe.a_2.c())
                .c(wd.b.c())
                .d(CallbackObserver<PlayVideoResponse>(view))


            disposable?.a(single.g(object : ne.a_2<PlayVideoResponse>() {
                override fun onSuccess(playVideoResponse: PlayVideoResponse) {
                    // A response with null data reaches neither the link check nor the view.
                    if (playVideoResponse.data != null) {
                        isLinkAvailable(playVideoResponse.data.downloadLink, id)
                    }
                }

                override fun onError(e: Throwable) {
                    // Errors here go through setFavorite with false, not through onError.
                    view?.setFavorite(e.toString(), false)
                }
            }))
        }
    }

    fun requestPlayVideo(id: Int, type: String, hash: String) {
        if (disposable == null || disposable!!.h()) {
            disposable = yd.b()
        }

        if (apiService != null) {
            val single = apiService!!.getPlayLink(id, type, hash)
                .f(pe.a_2.c())
                .c(wd.b.c())
                .d(CallbackObserver<PlayVideoResponse>(view))


            disposable?.a(single.g(object : ne.a_2<PlayVideoResponse>() {
                override fun onSuccess(playVideoResponse: PlayVideoResponse) {
                    playVideoResponse.toString()
                    if (view != null) {
                        // url, type and lastPosition must all be non-null in the response.
                        view?.showDownload(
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
     * The result reaches the view after 2000 ms: setRating with the link if the check has not
     * failed by then, otherwise setFavorite with the cancel message and true.
     */
    fun isLinkAvailable(link: String?, value: Int): Boolean {
        if (disposable == null || disposable!!.h()) {
            disposable = yd.b()
        }
        var res = true
        if (apiService != null) {
            // link must be non-null.
            val single = apiService!!.checkLink(link!!)
                .f(pe.a_2.c())
                .c(wd.b.c())
                .d(CallbackObserver<hg.e0_2>(view))

            disposable?.a(single.g(object : ne.a_2<hg.e0_2>() {
                override fun onSuccess(responseBody: hg.e0_2) {
                    // Only a failure matters here.
                }

                override fun onError(e: Throwable) {
                    res = false
                }
            }))

            // Reports the outcome once the check has had time to finish.
            Handler().postDelayed({
                if (res) {
                    view?.setRating(link, value)
                } else {
                    view?.setFavorite(context.resources.getString(R.string.download_cancelled_movie), true)
                }

            }, 2000)
        }

        return res
    }

    fun loadSeasonData(seasonId: Int, moduleId: Int, userId: Long, sort: String, page: Int) {
        if (disposable == null || disposable!!.h()) {
            disposable = yd.b()
        }
        if (apiService != null) {
            val single = apiService!!
                .getSeasonData(seasonId, moduleId, userId, sort, page)
                .f(pe.a_2.c())
                .c(wd.b.c())
                .d(CallbackObserver<SeasonDataResponse>(view))
            disposable?.a(single.g(object : ne.a_2<SeasonDataResponse>() {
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
        if (disposable == null || disposable!!.h()) {
            disposable = yd.b()
        }
        if (apiService != null) {
            val single = apiService!!
                .getSeasonModules(seasonId, order)
                .f(pe.a_2.c())
                .c(wd.b.c())
                .d(CallbackObserver<SeasonModuleResponse>(view))
            disposable?.a(single.g(object : ne.a_2<SeasonModuleResponse>() {
                override fun onSuccess(seasonModuleResponse: SeasonModuleResponse) {
                    view?.onResult(seasonModuleResponse)
                }

                override fun onError(e: Throwable) {
                    view?.onError(e.toString())
                }
            }))
        }
    }


    fun clearDisposables() {
        disposable?.d()
    }

    @Synchronized
    fun saveHistory(seasonId: Int, episodeId: Int, position: Int, duration: Int) {
        if (disposable == null || disposable!!.h()) {
            disposable = yd.b()
        }
        if (apiService != null) {
            val single = apiService!!.saveHistory(seasonId, episodeId, position, duration)
                .f(pe.a_2.c())
                .c(wd.b.c())
                .d(CallbackObserver<SaveHistoryResponse>(view))

            disposable?.a(single.g(object : ne.a_2<SaveHistoryResponse>() {
                override fun onSuccess(response: SaveHistoryResponse) {
                    view?.onHistorySaved(response)
                }

                override fun onError(e: Throwable) {
                    // localizedMessage may be null; onError takes a nullable message.
                    view?.onError(e.localizedMessage)
                }
            }))
        }
    }

    fun setView(movieMovieCardDetailView: DetailView?) {
        view = movieMovieCardDetailView
    }
}
