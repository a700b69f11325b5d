/*
 * Requests a playable stream link for a video and saves watch history through the content API,
 * reporting to a PlaybackCallbacks listener on the main thread. The caller must set
 * preferencesUtil, the listener and the current season before playVideo, because the request
 * signature reads the access token and the stream is delivered only with a season attached. Both
 * requests add their subscription to a shared CompositeDisposable that dispose cancels and the
 * next request recreates.
 */
package app.player4

import app.prefs.AppPreferences
import app.ui2.HashUtil
import locator.ServiceLocator
import remote.ContentApi
import uz.turontelecom.garratix.core.client.models.history.SaveHistoryResponse
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1
import uz.turontelecom.garratix.core.client.models.tvLink.PlayVideoResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class PlayerInteractor(private val networkServiceUtil: ServiceLocator) {
    private var view: PlaybackCallbacks? = null
    private var disposables: CompositeDisposable? = null
    /**
     * Set from outside after construction; reading it in playVideo before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferencesUtil: AppPreferences

    private var currentSeason: File1? = null
    private val api: ContentApi?

    fun setEpisodes(data: ArrayList<File1>) {
        // Episodes are not used here
    }

    /**
     * Later requests still work after this, because each request method replaces a disposed
     * container with a new one.
     */
    fun dispose() {
        if (disposables != null && !disposables!!.isDisposed) {
            disposables!!.dispose()
        }
    }

    @Synchronized
    fun playVideo(id: Int, type: String) {
        view?.showProgress()
        // Request signature built from the id, type, access token and a salt
        val hash = HashUtil.hash(
            "" + id + type
                    + preferencesUtil.getAccessToken() + "HASH_SALT_PLACEHOLDER"
        )
        // Recreate the container when it is missing or already disposed
        if (disposables == null || disposables!!.isDisposed) {
            disposables = CompositeDisposable()
        }
        if (api != null) {
            val single = api!!
                .getVideoLink(id, type, hash)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            disposables?.add(single.subscribeWith(object : DisposableSingleObserver<PlayVideoResponse>() {
                override fun onSuccess(t: PlayVideoResponse) {
                    view?.hideProgress()
                    val file = currentSeason
                    // A reply that arrives before setCurrentSeason has been called only hides
                    // progress and gives no stream callback.
                    if (file != null) {
                        view?.onStreamReady(
                            t.data.url!!,
                            t.data.type!!,
                            file,
                            t.data.lastPosition
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    view?.onError(e.message)
                }
            }))
        }
    }

    @Synchronized
    fun saveHistory(seasonId: Int, id: Int, episodeId: Int, seconds: Int) {
        if (disposables == null || disposables!!.isDisposed) {
            disposables = CompositeDisposable()
        }
        if (api != null) {
            val single = api!!
                .saveHistory(seasonId, id, episodeId, seconds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            disposables?.add(single.subscribeWith(object : DisposableSingleObserver<SaveHistoryResponse>() {
                override fun onSuccess(t: SaveHistoryResponse) {
                    // Any successful save ends the player screen through finishWithResultOk; the
                    // reply body is not inspected.
                    view?.finishWithResultOk()
                }

                override fun onError(e: Throwable) {
                    view?.onError(e.message)
                }
            }))
        }
    }

    fun setCurrentSeason(currentSeason: File1) {
        this.currentSeason = currentSeason
    }

    fun setListener(listener: PlaybackCallbacks) {
        view = listener
    }

    /**
     * Runs after the property initializers above, so api is fixed once at construction and stays
     * null for the object's life if the locator has no ContentApi.
     */
    init {
        api = networkServiceUtil.get(ContentApi::class.java)
    }
}
