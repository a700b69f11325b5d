/*
 * Fetches a stream address for a TV channel, and the channel list of a category, through MovieApi.
 * Each request runs on the IO scheduler, and its result is delivered on the Android main thread to
 * the ChannelPlayerListener. All requests share one CompositeDisposable, which is created when
 * first needed and created again after it has been disposed. nextChannel and previousChannel move
 * currentChannel through the channels list and then call playChannel. preferencesUtil must be
 * assigned before playChannel runs.
 */
package player.channel

import app.prefs.AppPreferences
import app.ui2.HashUtil
import api.MovieApi
import uz.turontelecom.garratix.core.client.models.tvCategorized.Channel
import uz.turontelecom.garratix.core.client.models.tvCategorized.channels.CategoryTvListResponse
import uz.turontelecom.garratix.core.client.models.tvLink.PlayVideoResponse
import locator.ServiceLocator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class ChannelPlayer(private val networkServiceUtil: ServiceLocator) {
    /**
     * Declared lateinit, so reading it in playChannel before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferencesUtil: AppPreferences
    private var apiService: MovieApi? = networkServiceUtil.get(MovieApi::class.java)
    /**
     * Stays null until the first request. It is replaced once disposed, because RxJava disposes
     * anything added to an already disposed CompositeDisposable straight away.
     */
    private var disposables: CompositeDisposable? = null
    var currentChannel: Channel? = null
    var listener: ChannelPlayerListener? = null
    var channels:ArrayList<Channel>? = null

    /**
     * Disposes the container so it cannot be reused. A later playChannel or loadCategory then
     * builds a new one, so calling this between requests still works.
     */
    fun disposeRequests() {
        if (disposables != null && !disposables!!.isDisposed) {
            disposables!!.dispose()
        }
    }

    @Synchronized
    fun playChannel(id: Int, format: String) {
        listener?.showLoading()
        // The request hash is MD5 over the id, the format, the stored access token and a fixed
        // suffix, joined in that order. For example, id 5 with format "hls" gives an input that
        // starts with "5hls".
        val token = HashUtil.getMD5("$id$format" +
                preferencesUtil.getAccessToken() + "HASH_SALT_PLACEHOLDER")
        if (disposables == null || disposables!!.isDisposed)
            disposables = CompositeDisposable()

        if (apiService != null) {
            val data = apiService!!.getChannelStream(id, token)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
            // The listener gets the URL with the type "hls" and the channel held at callback time.
            // A null URL becomes an error message instead.
            disposables?.add(data.subscribeWith(object : DisposableSingleObserver<PlayVideoResponse>() {
                override fun onSuccess(response: PlayVideoResponse) {
                    listener?.hideLoading()
                    val url = response.data.url
                    if (url != null) listener?.onStreamReady(url, "hls", currentChannel)
                    else listener?.onError("Video url is missing")
                }
                override fun onError(e: Throwable) {
                    listener?.hideLoading()
                    listener?.onError(e.message)
                }
            })
            )
        }
    }

    fun nextChannel(){
        channels?.let {
            // indexOf gives -1 when currentChannel is null or not in the list. With a non-empty
            // list, -1 is below lastIndex, so the step lands on index 0. On a list of 3 where the
            // current channel is at index 2, the method returns without playing.
            var channelIndex = it.indexOf(currentChannel)
            if (channelIndex<it.lastIndex)currentChannel = it.get(++channelIndex)
            else return
            // The !! on id throws if the channel has no id.
            playChannel(currentChannel!!.id!!,"hls")
        }
    }

    /**
     * clear cancels pending requests but, unlike dispose, keeps the container usable for later
     * adds.
     */
    fun cancelRequests() {
        if (disposables != null) {
            disposables!!.clear()
        }
    }

    fun previousChannel() {
        channels?.let {
            val channelIndex = it.indexOf(currentChannel)
            // Only indexes from 1 to size-1 move back. Index 0, or -1 when the channel is absent,
            // leaves currentChannel unchanged.
            if (channelIndex in 1 until it.size) {
                currentChannel = it.get(channelIndex-1)
                playChannel(currentChannel!!.id!!,"hls")
            }else{
                return
            }
        }
    }

    fun loadCategory(id:Int) {
        // apiService is dereferenced with !! here. A null service therefore throws, whereas
        // playChannel skips the request.
        val data = apiService!!.getCategoryChannels(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        if (disposables == null || disposables!!.isDisposed)
            disposables = CompositeDisposable()
        disposables?.add(data.subscribeWith(object : DisposableSingleObserver<CategoryTvListResponse>() {
            override fun onSuccess(response: CategoryTvListResponse?) {
                listener?.hideLoading()
                // The response and its channelList must be non-null here, or the !! throws inside
                // onSuccess.
                listener?.onChannelsLoaded(response?.channelList!!)
            }

            override fun onError(e: Throwable?) {
                listener?.hideLoading()
                listener?.onError(e?.message)
            }
        })
        )
    }

}
