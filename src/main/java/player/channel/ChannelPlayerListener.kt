package player.channel

import uz.turontelecom.garratix.core.client.models.tvCategorized.Channel

/** What [ChannelPlayer] reports to the phone IPTV screen. */
interface ChannelPlayerListener {
    fun showLoading()

    fun hideLoading()

    /** The stream of [channel] is ready at [url] ([type] is the stream format, e.g. "hls"). */
    fun onStreamReady(url: String, type: String, channel: Channel?)

    fun onChannelsLoaded(data: ArrayList<Channel>)

    /** The channel data held by the screen was cleared. */
    fun onDataCleared()

    fun onError(message: String?)
}
