/*
 * Holds the shared, mutable cast state read and written by CastClient: the target address and
 * port, the client id, the current movie details and the playback status. Only the ip accessors
 * and castStatus are synchronized. IP itself, which ip wraps, is a plain property.
 */
package uz.turontelecom.garratix.cast

import android.os.Build
import androidx.annotation.Keep
import uz.turontelecom.core.cast.CastStatus

@Keep
object CastMobileConstanta {

    /**
     * Sent as the client id in every CommandData.
     */
    var clientId: String = Build.PRODUCT

    var movieId = -1
    var posterImageUrl = ""
    var movieTitle = "Garratix"
    @get:Synchronized @set:Synchronized
    var ip: String
        get() = IP
        set(value) {
            IP = value
        }

    var IP = app.network.ApiConfig.castIp("192.168.0.103")
    var PORT = 8469
    var videoDuration: Long = 0
    var isMute: Boolean = false
    var videoCurrentPosition: Double = 0.toDouble()
    @get:Synchronized
    @set:Synchronized
    var castStatus: CastStatus = CastStatus.UNAUTHORISED

}
