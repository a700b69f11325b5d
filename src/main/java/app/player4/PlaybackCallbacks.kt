package app.player4

import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1

/** What [PlayerInteractor] reports to the phone player screen. */
interface PlaybackCallbacks {
    fun showProgress()

    fun hideProgress()

    /** A stream for [seasonFile1] is ready at [url]; playback starts at [startPosition] ms (null: from the start). */
    fun onStreamReady(url: String, type: String, seasonFile1: File1, startPosition: Long?)

    /** The watch history was saved. */
    fun finishWithResultOk()

    fun onError(message: String?)
}
