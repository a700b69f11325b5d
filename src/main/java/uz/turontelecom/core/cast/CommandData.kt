package uz.turontelecom.core.cast

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One command from the phone cast client to the TV receiver, sent as one JSON line.
 * seekTo is in ten-thousandths of the duration; lastPosition is the start position in milliseconds.
 */
@Keep
data class CommandData @JvmOverloads constructor(
    val clientId: String,
    val command: TvCommand,
    val seekTo: Long = 0L,
    val movieId: Int = -1,
    val url: String = "",
    val lastPosition: Long = 0L
) : Serializable
