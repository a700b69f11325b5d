package uz.turontelecom.garratix.cast

import uz.turontelecom.core.cast.CastTvResponse

/** Receives the cast client's INFO replies (on a socket thread) and the end of a cast. */
interface CastClientListener {
    fun receiveResult(response: CastTvResponse)
    fun stopCast()
}
