/*
 * Fetches a category's channel list and a channel's stream URL from MovieApi and turns each Single
 * into calls on one TvListener. Both loads add to a shared CompositeDisposable that is recreated
 * when missing or disposed, so loading can resume after dispose(). The loads are synchronized so
 * that check and replacement do not race.
 */
package app.tv.channels

import api.MovieApi
import app.prefs.AppPreferences as PreferencesUtil
import app.rx.errors.ErrorHandler
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import locator.ServiceLocator
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import uz.turontelecom.garratix.core.client.models.tvCategorized.channels.CategoryTvListResponse
import uz.turontelecom.garratix.core.client.models.tvLink.PlayVideoResponse

/**
 * Loads run on Schedulers.single() and report back on the Android main thread. The listener must
 * be set before a load starts, because ErrorHandler receives the listener held at call time.
 */
class TvInteractor(
        networkServiceUtil: ServiceLocator,
        preferencesUtil: PreferencesUtil
) {
    private var listener: TvListener? = null
    private var disposables: CompositeDisposable? = null
    /**
     * May be null; each load then does nothing and no callback reaches the listener.
     */
    private val apiService = networkServiceUtil.get(MovieApi::class.java)

    @Synchronized
    fun loadCategories(categoryId: Int) {
        // Anything added to a disposed CompositeDisposable is disposed at once, so a fresh one is
        // made before adding.
        if (disposables == null || disposables!!.isDisposed) {
            disposables = CompositeDisposable()
        }
        apiService?.let { api ->
            disposables?.add(api.getChannels(categoryId)
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(ErrorHandler(listener))
                    .subscribeWith(object : DisposableSingleObserver<CategoryTvListResponse>() {
                override fun onSuccess(categoryListResponse: CategoryTvListResponse) {
                    listener?.onCategoriesLoaded(categoryListResponse)
                }

                // onErrorReturn replaces upstream errors with ErrorHandler's result, so this runs
                // only when that handler itself fails.
                override fun onError(throwable: Throwable) {
                    listener?.onError(throwable.toString())
                }
            }))
        }
    }

    @Synchronized
    fun loadPlayLink(channelId: Int, hash: String) {
        if (disposables == null || disposables!!.isDisposed) {
            disposables = CompositeDisposable()
        }
        apiService?.let { api ->
            disposables?.add(api.getChannelStream(channelId, hash)
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(ErrorHandler(listener))
                    .subscribeWith(object : DisposableSingleObserver<PlayVideoResponse>() {
                        override fun onSuccess(playVideoResponse: PlayVideoResponse) {
                            // The URL is handed to the listener as the response gives it; a missing one is an error.
                            val url = playVideoResponse.data.url
                            if (url != null) listener?.onPlayUrlLoaded(url)
                            else listener?.onError("Video url is missing")
                        }

                        override fun onError(throwable: Throwable) {
                            listener?.onError(throwable.toString())
                        }
                    }))
        }
    }

    fun dispose() {
        // Cancels pending requests so no callback arrives after the screen is gone; the next load
        // creates a new container.
        if (disposables != null && !disposables!!.isDisposed) {
            disposables!!.dispose()
        }
    }

    /**
     * The observers read this field when they fire, while ErrorHandler keeps the listener it was
     * given, so changing it mid-request splits the two.
     */
    fun setListener(listener: TvListener) {
        this.listener = listener
    }

}
